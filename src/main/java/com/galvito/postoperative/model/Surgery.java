package com.galvito.postoperative.model;

import java.util.List;

/**
 * Reply of CustomerApi.getSurgery: the surgery guides, grouped by category.
 */
public class Surgery {
    private String statusCode;
    private String msg;
    private List<SurgeryItem> cateViews;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<SurgeryItem> getCateViews() {
        return cateViews;
    }

    /**
     * One category (a tab) with its guides.
     */
    public static class SurgeryItem {
        private String name;
        private List<SurgeryInfo> glSEViews;

        public String getName() {
            return name;
        }

        public List<SurgeryInfo> getGlSEViews() {
            return glSEViews;
        }

        /**
         * One guide: the picture shown in the list and the one opened on tap.
         */
        public static class SurgeryInfo {
            private String contentImageUrl;
            private String indexImageUrl;

            public String getContentImageUrl() {
                return contentImageUrl;
            }

            public String getIndexImageUrl() {
                return indexImageUrl;
            }
        }
    }
}
