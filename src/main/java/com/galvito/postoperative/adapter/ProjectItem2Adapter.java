/*
 * Lists the projects of one item, showing a check image on chosen ones, and toggles a project's
 * choice when its row is tapped. Turning on a project that has materials also opens a
 * MaterialDialog for them. Each toggle and each confirmed dialog post a RefreshDescribeEvent so
 * subscribers can rebuild what depends on the choices. The dialog is created once and reused, with
 * its project swapped on later openings.
 */
package com.galvito.postoperative.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvito.postoperative.R;
import com.galvito.postoperative.dialog.MaterialDialog;
import com.galvito.postoperative.event.RefreshDescribeEvent;
import com.galvito.postoperative.model.Item;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProjectItem2Adapter extends RecyclerView.Adapter<ProjectItem2Adapter.ViewHolder> {
    private List<Item.Projects> mData;
    private Context context;
    /**
     * Created on the first dialog request and kept for the adapter's lifetime.
     */
    private MaterialDialog mDialog;

    public ProjectItem2Adapter(Context context, List<Item.Projects> list, int chooseThreeNum){
        this.context = context;
        mData = list;
    }

    @Override
    public ProjectItem2Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project_item2,parent,false);
        return new ProjectItem2Adapter.ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(ProjectItem2Adapter.ViewHolder holder, int position) {
        holder.textViewName.setText(mData.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Item.Projects projects = mData.get(position);
                // The dialog opens only when the project is being turned on and has at least one
                // material; a project being turned off, or one with null or empty materials, is
                // just toggled.
                if (!projects.isChoice() && projects.getMaterial() != null && projects.getMaterial().size() > 0) {
                    showDialog(projects);
                }
                    // The toggle runs whether or not the dialog opened, so a project with
                    // materials is already marked chosen while its dialog is on screen.
                    projects.setChoice(!projects.isChoice());
                    EventBus.getDefault().post(new RefreshDescribeEvent());
                    notifyDataSetChanged();
            }
        });

        if (mData.get(position).isChoice()) {
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    private int getChooseThreeNum() {
        int num = 0;
        for (Item.Projects data : mData) {
            if (data.isChoice()) {
                num++;
            }
        }
        return num;
    }

    private void showDialog(Item.Projects project) {
        // 材质选择Dialog设置
        if(mDialog == null) {
                // The close listener dismisses the dialog in both cases but posts a refresh only
                // on confirm; cancelling leaves the project toggled on.
                mDialog = new MaterialDialog(context, project, new MaterialDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm, Object choose) {
                            dialog.dismiss();
                            if (confirm) {
                                EventBus.getDefault().post(new RefreshDescribeEvent());
                            }
                        }
                });
            } else {
                // Later calls keep the same dialog and only replace its project before showing it.
                mDialog.setList(project);
            }
        mDialog.show();
    }

    public static class ViewHolder  extends RecyclerView.ViewHolder {
        TextView textViewName;
        ImageView imageView;

        ViewHolder(View view) {
            super(view);
            textViewName = view.findViewById(R.id.textView_name);
            imageView = view.findViewById(R.id.imageView_chose);
        }
    }
}
