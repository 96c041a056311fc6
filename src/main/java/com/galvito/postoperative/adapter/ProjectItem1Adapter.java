/*
 * Lists top-level Item entries as a row of part names with icons, drawing each icon in its
 * selected or normal form from the item's choice flag. A tap does not change that flag here; it
 * posts a ClickOneEvent carrying the row position on the default EventBus and then redraws the
 * whole list. Any change of selection therefore comes from whoever handles that event, working on
 * the same list object this adapter holds.
 */
package com.galvito.postoperative.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrenix.library.utils.KLog;
import com.galvito.postoperative.R;
import com.galvito.postoperative.event.ClickOneEvent;
import com.galvito.postoperative.model.Item;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ProjectItem1Adapter extends RecyclerView.Adapter<ProjectItem1Adapter.ViewHolder> {
    private List<Item> mData;
    private Context context;

    public ProjectItem1Adapter(Context context, List<Item> list){
        this.context = context;
        // The list is held by reference, so changes made to it elsewhere show up on the next
        // redraw.
        mData = list;
    }

    @Override
    public ProjectItem1Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project_item1,parent,false);
        return new ProjectItem1Adapter.ViewHolder(inflate);
    }


    @Override
    public void onBindViewHolder(ProjectItem1Adapter.ViewHolder holder, int position) {
        holder.textViewName.setText(mData.get(position).getPart());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.e("=================点击了" + position);
                // The position was captured at bind time; because every tap redraws the full list,
                // each listener is rebound with the position the row currently has.
                EventBus.getDefault().post(new ClickOneEvent(position));
                notifyDataSetChanged();
            }
        });

        if (mData.get(position).isChoice()) {
            holder.imageView.setImageResource(mData.get(position).getSelImage());
        } else {
            holder.imageView.setImageResource(mData.get(position).getNorImage());
        }
    }

    /**
     * Counts entries whose choice flag is set; an empty list gives 0.
     */
    private int getChooseThreeNum() {
        int num = 0;
        for (Item data : mData) {
            if (data.isChoice()) {
                num++;
            }
        }
        return num;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder  extends RecyclerView.ViewHolder {
        TextView textViewName;
        ImageView imageView;

        ViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView_img);
            textViewName = view.findViewById(R.id.textView_name);
        }
    }
}
