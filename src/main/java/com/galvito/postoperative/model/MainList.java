package com.galvito.postoperative.model;

/**
 * One entry of the main screen's menu: its label and icon resource.
 */
public class MainList {
    private String name;
    private int resId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
