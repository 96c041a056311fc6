package com.galvito.postoperative.model;

/**
 * Reply of the BeautyApi calls that return no data: a code (200 on success) and a message.
 */
public class BeautyEmpty {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
