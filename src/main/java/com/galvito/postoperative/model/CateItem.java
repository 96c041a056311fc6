package com.galvito.postoperative.model;

import java.util.List;

/**
 * Reply of CustomerApi.getProjectList / getBrandList: groups of projects or brands, each with
 * its entries in getCateViews().
 */
public class CateItem {
    private String statusCode;
    private String msg;
    private List<CateView> cateViews;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<CateView> getCateViews() {
        return cateViews;
    }
}
