package com.galvito.postoperative.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One subject (body part) of a customer's album, built in code: the subject's name, its customer
 * and one Info per project that has photos or models.
 */
public class Album {
    public String subjectName;
    public Customer customer;
    public List<Info> infoList;

    /**
     * One project of the album with its items. subjectName is set only on the first project of a
     * subject; chose, expand and expand2 hold the list's selection and the expanded state of each
     * of the two album layouts.
     */
    public static class Info {
        public Project project;
        public List<Item> itemList;
        public String subjectName;
        public boolean chose;
        public boolean expand;
        public boolean expand2;

        /**
         * One cell of a project: a photo, or a 3D model, and whether it is chosen. type is the
         * cell kind (0 a picture or model, 2 the appended delete tile) and is also the item type
         * the album grid adapter looks its layout up by.
         */
        public static class Item implements MultiItemEntity {
            public Picture picture;
            public BeautyMod beautyMod;
            public boolean chose;
            public int type;

            @Override
            public int getItemType() {
                return type;
            }
        }
    }
}
