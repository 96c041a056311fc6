package com.galvito.postoperative.model;

import java.util.List;

/**
 * Reply of CustomerApi.messageList: one page of shares sent to the user.
 */
public class Message {
    private String statusCode;
    private List<MessageUser> datas;

    public String getStatusCode() {
        return statusCode;
    }

    public List<MessageUser> getDatas() {
        return datas;
    }

    /**
     * One share: who sent it (bindUserId, name, avatar), when (milliseconds), its id, the phone
     * it was sent to, the shared customers' uids joined with commas, and those customers.
     */
    public static class MessageUser {
        private List<MessageList> shareList;
        private String phone;
        private String bindUserId;
        private String shareId;
        private String uids;
        private String headImageUrl;
        private long createTime;
        private String bindUserName;

        public List<MessageList> getShareList() {
            return shareList;
        }

        public String getPhone() {
            return phone;
        }

        public String getBindUserId() {
            return bindUserId;
        }

        public String getShareId() {
            return shareId;
        }

        public String getUids() {
            return uids;
        }

        public String getHeadImageUrl() {
            return headImageUrl;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getBindUserName() {
            return bindUserName;
        }
    }
}
