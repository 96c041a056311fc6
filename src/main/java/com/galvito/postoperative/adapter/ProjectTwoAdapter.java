/*
 * Lists the Item.Projects of one item as toggleable rows and reports each change through a
 * RefreshDescribeEvent on the default EventBus. A tap flips the project's choice and redraws all
 * rows. When the project is being turned on and has material entries, a MaterialDialog is also
 * shown for it. One dialog is created on first use and reused for later projects by handing it the
 * new project, and confirming it posts another refresh event.
 */
package com.galvito.postoperative.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvito.postoperative.R;
import com.galvito.postoperative.dialog.MaterialDialog;
import com.galvito.postoperative.event.RefreshDescribeEvent;
import com.galvito.postoperative.model.Item;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProjectTwoAdapter extends RecyclerView.Adapter<ProjectTwoAdapter.ViewHolder> {
    private Context context;
    private List<Item.Projects> list;
    /**
     * Created lazily by showDialog and then kept. Its close listener stays the one set when it was
     * first created.
     */
    private MaterialDialog mDialog;
    public ProjectTwoAdapter(Context context, List<Item.Projects> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_project_item_two, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        final Item.Projects item = list.get(i);
        viewHolder.tvName.setText(item.getName());

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The check runs before the flip, so the dialog appears only when a project goes
                // from unchosen to chosen. A null or empty material list skips it.
                if (!item.isChoice() && item.getMaterial() != null && item.getMaterial().size()>0) {
                    //没有选择过但有物资的话弹框
                   showDialog(item);
                }
                // Dialog.show does not block, so the flip, the event and the redraw happen at
                // once. A cancelled dialog still leaves the project chosen.
                item.setChoice(!item.isChoice());
                setRefreshDescribeEvent();
                notifyDataSetChanged();
            }
        });
        // Both branches set the background and the mark, so a recycled row never keeps the
        // previous project's look.
        if (item.isChoice()) {
            viewHolder.llRoot.setBackgroundResource(R.drawable.rectangle_project_item_choose_bg);
            viewHolder.ivChoose.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivChoose.setVisibility(View.GONE);
            viewHolder.llRoot.setBackgroundResource(R.drawable.rectangle_project_item_un_choose_bg);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 被选中的几个
     */
    private int getChooseThreeNum() {
        int num = 0;
        for (Item.Projects item : list) {
            if (item.isChoice()) {
                num++;
            }
        }
        return num;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.ll_root)
        RelativeLayout llRoot;
        @BindView(R.id.iv_choose)
        ImageView ivChoose;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    private void showDialog(Item.Projects projects) {
        // The listener dismisses the dialog on any close and posts a refresh only on confirm. It
        // holds no project, so it stays valid when the dialog is reused.
        if (mDialog == null) {
            mDialog = new MaterialDialog(context, projects, new MaterialDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm, Object message) {
                    dialog.dismiss();
                    if (confirm) {
                        setRefreshDescribeEvent();
                    }
                }
            });
        } else {
            // Reuse hands the tapped project to the existing dialog before it is shown, so the
            // dialog works on that project rather than the one it was created with.
            mDialog.setList(projects);
        }
        mDialog.show();
    }

    /**
     * 发送刷新描述事件
     */
    private void setRefreshDescribeEvent() {
        EventBus.getDefault().post(new RefreshDescribeEvent());
    }
}
