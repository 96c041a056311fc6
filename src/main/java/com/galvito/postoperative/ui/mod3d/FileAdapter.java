/*
 * Lists received files by name and send time, with an optional selection mark on each row whose
 * state comes from a boolean array shared with the caller. Taps and long taps on a row's content
 * and parent layouts go to the adapter's child-click listeners, so the screen decides what
 * selecting means. The screen then passes back a changed array with setSelectId or switches
 * selection mode with setSelection; both redraw all rows.
 */
package com.galvito.postoperative.ui.mod3d;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvito.postoperative.R;
import com.galvito.postoperative.model.FileInfo;
import com.galvito.postoperative.utils.Utils;

import java.util.List;

public class FileAdapter extends BaseQuickAdapter<FileInfo.File,BaseViewHolder> {

    private Activity context;
    private boolean isSelection = false;//是否显示选择
    /**
     * Indexed by row position; while selection is shown it must be at least as long as the list.
     */
    private boolean[] selectId;

    public FileAdapter(Activity context, List<FileInfo.File> list,boolean[] selectId) {
        super(R.layout.item_file,list);
        this.context = context;
        this.selectId = selectId;

        addChildClickViewIds(R.id.linearLayout_content,R.id.linearLayout_parent);
        addChildLongClickViewIds(R.id.linearLayout_content,R.id.linearLayout_parent);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileInfo.File item) {
        ImageView imageViewChose = helper.getView(R.id.imageView_chose);

        helper.setText(R.id.textView_name,item.getName());
        // The send time is formatted with the pattern year-month-day hour:minute.
        helper.setText(R.id.textView_time, Utils.format(item.getSendTime(), "yyyy-MM-dd HH:mm"));

        if (isSelection){ //控制是否显示选择
            imageViewChose.setVisibility(View.VISIBLE);
            // getItemPosition gives the item's index in the data list, which is used to look up
            // its mark in the array.
            if (selectId[getItemPosition(item)]) {
                imageViewChose.setImageResource(R.mipmap.case_chose_sel);
            } else {
                imageViewChose.setImageResource(R.mipmap.case_chose_nor);
            }
        }else {
            imageViewChose.setVisibility(View.GONE);
        }
    }

    public void setSelection(boolean selection){ //控制是否显示选择
        isSelection = selection;
        notifyDataSetChanged();
    }

    public void setSelectId(boolean[] selectId){
        this.selectId = selectId;
        notifyDataSetChanged();
    }
}
