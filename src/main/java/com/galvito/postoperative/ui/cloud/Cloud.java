package com.galvito.postoperative.ui.cloud;

import com.galvito.postoperative.model.Project;

import java.util.List;

/**
 * Reply of CustomerApi.getCloudList: the customers stored in the cloud, each with its projects
 * grouped by body part.
 */
public class Cloud {
    private String statusCode;
    private String msg;
    private int totals;
    private List<Customer> datas;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotals() {
        return totals;
    }

    public List<Customer> getDatas() {
        return datas;
    }

    /**
     * One cloud customer: avatar, name, upload time in milliseconds and project groups; isSelect
     * and expand are the list's selection and expanded state.
     */
    public static class Customer {
        private String uid;
        private String headImgUrlStr;
        private String realName;
        private long uploadTime;
        private List<Group> partyProjectGroupViews;
        public boolean isSelect;
        public boolean expand;

        public String getUid() {
            return uid;
        }

        public String getHeadImgUrlStr() {
            return headImgUrlStr;
        }

        public String getRealName() {
            return realName;
        }

        public long getUploadTime() {
            return uploadTime;
        }

        public List<Group> getPartyProjectGroupViews() {
            return partyProjectGroupViews;
        }
    }

    /**
     * The projects of one body part.
     */
    public static class Group {
        private String cateName;
        public List<ProjectChild> partyProjectViews;

        public String getCateName() {
            return cateName;
        }
    }

    /**
     * One cloud project: a Project (time point, creation time, project text) with the list's
     * selection.
     */
    public static class ProjectChild extends Project {
        public boolean isSelect;
    }
}
