package com.galvito.postoperative.ui.user;

/**
 * Reply of the bind/unbind calls: on binding, bindUserId is the account the login now belongs
 * to (a number as text), which may differ from the current one.
 */
public class BindThirdModel {
    private String statusCode;
    private String msg;
    private String bindUserId;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getBindUserId() {
        return bindUserId;
    }
}
