package com.galvito.postoperative.model;

import java.io.Serializable;

/**
 * One option of a customer's medical history or physiological condition, and whether it is
 * ticked (isSee). Serializable because lists of them are fragment arguments.
 */
public class History implements Serializable {
    private String id;
    private String content;
    private boolean isSee;

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getIsSee() {
        return isSee;
    }

    public void setIsSee(boolean isSee) {
        this.isSee = isSee;
    }
}
