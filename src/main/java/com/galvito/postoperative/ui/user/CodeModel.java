package com.galvito.postoperative.ui.user;

/**
 * Reply of the bind-code requests: isBound is 1 when the phone already belongs to an account.
 */
public class CodeModel {
    private String statusCode;
    private String msg;
    private int isBound;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public int getIsBound() {
        return isBound;
    }
}
