package com.galvito.postoperative.model;

import java.util.List;

/**
 * Reply of the CustomerApi calls that hand back customers with their projects and pictures
 * (cloud download, share download, delete).
 */
public class DownloadBean {
    private String statusCode;
    private String msg;
    private List<Customer> datas;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<Customer> getDatas() {
        return datas;
    }
}
