package com.galvito.postoperative.model;

import java.util.List;

/**
 * A case to publish, as JsonUtils.jsonPublish writes it: the cases, each with its brand,
 * project, date and images.
 */
public class Publish {
    private List<Case> caseList;

    public List<Case> getCaseList() {
        return caseList;
    }

    public void setCaseList(List<Case> caseList) {
        this.caseList = caseList;
    }

    /**
     * One case: brand and project texts, its date in milliseconds and its images.
     */
    public class Case {
        private String brand;
        private String project;
        private long caseDate;
        private List<Image> imageList;

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getProject() {
            return project;
        }

        public void setProject(String project) {
            this.project = project;
        }

        public long getCaseDate() {
            return caseDate;
        }

        public void setCaseDate(long caseDate) {
            this.caseDate = caseDate;
        }

        public List<Image> getImageList() {
            return imageList;
        }

        public void setImageList(List<Image> imageList) {
            this.imageList = imageList;
        }

        /**
         * One uploaded image: its category ("术前" or "术后"), URL and 1-based order.
         */
        public class Image {
            private String cate;
            private String imageUrl;
            private int sort;

            public String getCate() {
                return cate;
            }

            public void setCate(String cate) {
                this.cate = cate;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }
        }
    }
}
