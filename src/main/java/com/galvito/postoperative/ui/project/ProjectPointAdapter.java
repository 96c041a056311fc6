/*
 * Shows time point buttons, each colored by its position. There are three parallel arrays holding
 * a filled background, an outlined background and a text color for positions 0, 1 and 2. A
 * selected item gets the filled background with white text. An unselected one gets the outlined
 * background with text in the same color as its position.
 */
package com.galvito.postoperative.ui.project;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galvito.postoperative.R;

public class ProjectPointAdapter extends BaseQuickAdapter<PartAndPoint, BaseViewHolder> {

    /**
     * Indexed by PartAndPoint.getPosition(), so every item's position must be 0, 1 or 2. Any other
     * value throws ArrayIndexOutOfBoundsException.
     */
    private int[] selIds, norIds, colors;

    public ProjectPointAdapter() {
        super(R.layout.project_head_item);
        selIds = new int[]{R.drawable.selector_button_1, R.drawable.selector_button_2, R.drawable.selector_button_3};
        norIds = new int[]{R.drawable.selector_button_stroke_1, R.drawable.selector_button_stroke_2, R.drawable.selector_button_stroke_3};
        colors = new int[]{R.color.point_1, R.color.point_2, R.color.point_3};
    }

    @Override
    protected void convert(BaseViewHolder helper, PartAndPoint item) {
        int selRes;
        if (item.isSelect()) {
            selRes = selIds[item.getPosition()];
            helper.setTextColor(R.id.button, getContext().getResources().getColor(R.color.white));
        } else {
            selRes = norIds[item.getPosition()];
            helper.setTextColor(R.id.button, getContext().getResources().getColor(colors[item.getPosition()]));
        }
        helper.setBackgroundResource(R.id.button, selRes);
        helper.setText(R.id.button, item.getName());
    }

}
