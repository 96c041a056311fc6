/*
 * Response envelope with a message, a status code, a total count and a list of customer entries,
 * each entry carrying display fields and a list of Project records. The accessors store and return
 * values exactly as given, with no checks or copying.
 */
package com.galvito.postoperative.dto;

import com.galvito.postoperative.model.Project;

import java.util.List;

public class CustomerBasic {
    private String msg;
    private String statusCode;
    /**
     * A plain int set on its own, so nothing keeps it equal to the size of datas.
     */
    private int totals;
    private List<Custom> datas;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public int getTotals() {
        return totals;
    }

    public void setTotals(int totals) {
        this.totals = totals;
    }

    public List<Custom> getDatas() {
        return datas;
    }

    public void setDatas(List<Custom> datas) {
        this.datas = datas;
    }

    /**
     * Static nested, so entries can be built without an outer CustomerBasic instance.
     */
    public static class Custom {
        /**
         * These fields have no access modifier, so code in the same package can read or write them
         * directly, bypassing the setters.
         */
        String headImgUrlStr;
        String realName;
        String uid;
        String timeFormat;
        String bindUserId;
        /**
         * Kept apart from timeFormat; nothing here derives one from the other.
         */
        long uploadTime;
        List<Project> partyProjectViews ;

        public String getBindUserId() {
            return bindUserId;
        }

        public void setBindUserId(String bindUserId) {
            this.bindUserId = bindUserId;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getHeadImgUrlStr() {
            return headImgUrlStr;
        }

        public void setHeadImgUrlStr(String headImgUrlStr) {
            this.headImgUrlStr = headImgUrlStr;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getTimeFormat() {
            return timeFormat;
        }

        public void setTimeFormat(String timeFormat) {
            this.timeFormat = timeFormat;
        }

        public long getUploadTime() {
            return uploadTime;
        }

        public void setUploadTime(long uploadTime) {
            this.uploadTime = uploadTime;
        }

        public List<Project> getPartyProjectViews() {
            return partyProjectViews;
        }

        public void setPartyProjectViews(List<Project> partyProjectViews) {
            this.partyProjectViews = partyProjectViews;
        }
    }
}
