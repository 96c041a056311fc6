package com.galvito.postoperative.model;

/**
 * A project or brand picked for a case to publish.
 */
public class PublishChose {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
