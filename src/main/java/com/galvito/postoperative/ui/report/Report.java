/*
 * Model for one declared project category and the rows under it in the report screen.
 */
package com.galvito.postoperative.ui.report;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class Report {
    public String name          = "";   //项目名称
    public String title         = "";   //提示
    /**
     * Text rows (type 1) followed by one trailing "添加" row (type 0). The screen code expects this
     * last row to be the add button.
     */
    public List<Item> items;

    public static class Item implements MultiItemEntity {
        public String name = "";
        public String title = "";
        /**
         * Chooses the row layout in ReportItemAdapter: 0 is the add button, 1 is a filled project
         * name.
         */
        public int type = 0;

        @Override
        public int getItemType() {
            return type;
        }
    }
}
