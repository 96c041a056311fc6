/*
 * Holds one page of cases parsed from a reply: a status and message as text, and a list of
 * CaseView entries, each carrying its images and display fields. isCollection is the only field
 * with a setter, so it is the only value code can change after parsing.
 */
package com.galvito.postoperative.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of CustomerApi.getCaseList / getCollectList: one page of published cases.
 */
public class Case {
    /**
     * statusCode is text, so a success check compares strings, not numbers.
     */
    private String statusCode;
    private String msg;
    private List<CaseView> caseViews;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<CaseView> getCaseViews() {
        return caseViews;
    }

    /**
     * One case: its before/after images, creation time in milliseconds, project, brand, uploader
     * and whether the user collected it (1) or not (0).
     */
    public static class CaseView {
        private String id;
        /**
         * Declared as ArrayList rather than List, so it can go straight to calls that need an
         * ArrayList of Parcelable items.
         */
        private ArrayList<CaseImage> imageList;
        private long createTime;
        private String projectName;
        private String brandName;
        private String uploadName;
        private String uploadHeadImage;
        private int isCollection;

        public String getId() {
            return id;
        }

        public ArrayList<CaseImage> getImageList() {
            return imageList;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getBrandName() {
            return brandName;
        }

        public String getUploadName() {
            return uploadName;
        }

        public String getUploadHeadImage() {
            return uploadHeadImage;
        }

        public int getIsCollection() {
            return isCollection;
        }

        /**
         * Stores any int, so nothing here keeps it to the 1 and 0 the class comment describes.
         */
        public void setIsCollection(int isCollection) {
            this.isCollection = isCollection;
        }
    }
}
