/*
 * Shows the list of selectable parts as buttons, styled by each PartAndPoint's selected flag. The
 * selected button is blue with white text. The others are white and gray. When the create type set
 * through setCreateType is BIND, unselected buttons are also dimmed and made non-clickable, so
 * only the selected part can be pressed.
 */
package com.galvito.postoperative.ui.project;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvito.postoperative.R;

public class ProjectPartAdapter extends BaseQuickAdapter<PartAndPoint, BaseViewHolder> {
    /**
     * Stays null until setCreateType is called. While it is null, unselected parts keep the plain
     * gray style and are not disabled.
     */
    private ProjectActivity.CreateType createType;
    public ProjectPartAdapter() {
        super(R.layout.project_head_part_item);
    }

    public void setCreateType(ProjectActivity.CreateType createType){
        this.createType = createType;
    }

    @Override
    protected void convert(BaseViewHolder helper, PartAndPoint item) {
        TextView textView = helper.getView(R.id.button);
        helper.setText(R.id.button, item.getName());
        if (item.isSelect()) {
            textView.setTextColor(getContext().getResources().getColor(R.color.white));
            textView.setBackgroundResource(R.drawable.selector_button_blue);
            textView.setClickable(true);
        } else {
            textView.setTextColor(getContext().getResources().getColor(R.color.deep_gray_light));
            textView.setBackgroundResource(R.drawable.selector_button_white_gary);
            // In BIND mode the text color set just above is replaced by a darker gray, and the
            // button stops taking clicks.
            if (createType == ProjectActivity.CreateType.BIND) {
                textView.setTextColor(getContext().getResources().getColor(R.color.darker_gray));
                textView.setClickable(false);
            }
        }
    }
}
