package com.galvito.postoperative.model;

/**
 * Reply of CustomerApi.getMessageCount: the number of unread shares.
 */
public class MessageCount {
    private String statusCode;
    private String msg;
    private int count;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public int getCount() {
        return count;
    }
}
