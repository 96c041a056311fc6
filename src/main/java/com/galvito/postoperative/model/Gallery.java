package com.galvito.postoperative.model;

import java.util.List;

/**
 * One subject (body part) of a customer's gallery in the old gallery screens, built in code: the
 * subject's name, its customer and one Second per project.
 */
public class Gallery {
    public String subjectName;
    public Customer customer;
    public List<Second> seconds;

    /**
     * One project with its photos; choose is its selection, expand and expand2 its expanded state
     * in the two gallery layouts.
     */
    public static class Second {
        public Project project;
        public List<Third> thirds;
        public boolean choose;
        public boolean expand;
        public boolean expand2;

        /**
         * One cell of a project: a photo, its selection, its kind (type), the photo id and the
         * remarks shown for it.
         */
        public static class Third {
            public Picture picture;
            public boolean choose;
            public int type;
            public String photoId;
            public String remarks;
        }
    }
}
