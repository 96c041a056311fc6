package com.galvito.postoperative.model;

/**
 * Reply of UserApi.login / thirdLogin: the session id and the logged-in user (partyView), which
 * is kept in Hawk under "hawk_login_dto".
 */
public class LoginModel {
    private String statusCode;
    private String msg;
    private String sid;
    private UserInfo partyView;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getSid() {
        return sid;
    }

    public UserInfo getPartyView() {
        return partyView;
    }

    /**
     * The user's account: id, avatar (profile), personal data, the bound phone and third-party
     * ids (WeChat, QQ, Apple), and the cloud storage bought: size in bytes and expiry in
     * milliseconds (0 when none was bought).
     */
    public static class UserInfo {
        private String id;
        private String profile;
        private String province;
        private String city;
        private String age;
        private String sex;
        private String realName;
        private String addr;
        private String phone;
        private String wxid;
        private String qqid;
        private String appleid;
        private long maxMemory;
        private long memoryExpirationTime;

        public String getId() {
            return id;
        }

        public String getProfile() {
            return profile;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getAge() {
            return age;
        }

        public String getSex() {
            return sex;
        }

        public String getRealName() {
            return realName;
        }

        public String getAddr() {
            return addr;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getWxid() {
            return wxid;
        }

        public void setWxid(String wxid) {
            this.wxid = wxid;
        }

        public String getQqid() {
            return qqid;
        }

        public void setQqid(String qqid) {
            this.qqid = qqid;
        }

        public String getAppleid() {
            return appleid;
        }

        public long getMaxMemory() {
            return maxMemory;
        }

        public long getMemoryExpirationTime() {
            return memoryExpirationTime;
        }
    }
}
