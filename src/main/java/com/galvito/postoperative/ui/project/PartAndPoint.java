package com.galvito.postoperative.ui.project;

import java.io.Serializable;

/**
 * A body part or a photo point offered on the project screen: its id, name, index in its
 * PhotoCommon table, kind (type) and whether it is selected. Serializable because PhotoSelect
 * holds one.
 */
public class PartAndPoint implements Serializable {
    private String id;
    private String name;
    private int position;
    private int type;
    private boolean select;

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

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
