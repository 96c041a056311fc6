package com.galvito.postoperative.model;

import java.util.List;

/**
 * Reply of BeautyApi.downloadMessage: a shared archive of the beauty platform, with its customer,
 * the customer's projects and each project's zipped resources. code is 200 on success.
 */
public class BeautyDownload {
    private int code;
    private String msg;
    private Customer object;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Customer getObject() {
        return object;
    }

    /**
     * The shared customer. sex is "男"/"1", "女"/"2" or anything else for unknown.
     */
    public static class Customer {
        private int id;
        private String sex;
        private String name;
        private String mobile;
        private String province;
        private String city;
        private String address;
        private String headIcon;
        private List<Project> achivesInfoDownloadVos;

        public int getId() {
            return id;
        }

        public String getSex() {
            return sex;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getAddress() {
            return address;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public List<Project> getAchivesInfoDownloadVos() {
            return achivesInfoDownloadVos;
        }
    }

    /**
     * One project of the archive. stage is the treatment stage (0/1 before, 2 during, else after).
     */
    public static class Project {
        private int id;
        private String allergyDrug;
        private String allergtFood;
        private int stage;
        private String other;
        private String detail;
        private List<Picture> archivesResourcesInfoVos;

        public int getId() {
            return id;
        }

        public String getAllergyDrug() {
            return allergyDrug;
        }

        public String getAllergtFood() {
            return allergtFood;
        }

        public int getStage() {
            return stage;
        }

        public String getOther() {
            return other;
        }

        public String getDetail() {
            return detail;
        }

        public List<Picture> getArchivesResourcesInfoVos() {
            return archivesResourcesInfoVos;
        }
    }

    /**
     * One zipped resource of a project: type 0 holds photos, any other type a 3D model.
     */
    public static class Picture {
        private int type;
        private int archivesId;
        private String url;

        public int getType() {
            return type;
        }

        public int getArchivesId() {
            return archivesId;
        }

        public String getUrl() {
            return url;
        }
    }
}
