/*
 * Holds one user-center list row. type selects its layout through getItemType, and tag carries
 * optional text.
 */
package com.galvito.postoperative.ui.user;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class UserCenter implements MultiItemEntity {

    public String tag;
    public String title;
    public int resId;
    public int type;

    @Override
    public int getItemType() {
        return type;
    }
}
