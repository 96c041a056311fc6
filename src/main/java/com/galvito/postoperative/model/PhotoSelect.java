/*
 * Holds one photo entry: a name given at construction, a saved path, a hasImage flag, a comparison
 * path, a heCheng value and an attached PartAndPoint. All fields are independent, so setting path
 * does not change hasImage. No serialVersionUID is declared, so Java serialization computes one
 * from the class shape. Serializing an instance requires partAndPoint to be null or serializable.
 */
package com.galvito.postoperative.model;

import com.galvito.postoperative.ui.project.PartAndPoint;

import java.io.Serializable;

public class PhotoSelect implements Serializable {
    private String name; //  名称
    private String path; // 保存路径

    private boolean hasImage;

    private String comparePath;
    private String heCheng;
    private PartAndPoint partAndPoint;


    public PhotoSelect(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public PartAndPoint getPartAndPoint() {
        return partAndPoint;
    }

    public void setPartAndPoint(PartAndPoint partAndPoint) {
        this.partAndPoint = partAndPoint;
    }

    public boolean isHasImage() {
        return hasImage;
    }

    public void setHasImage(boolean hasImage) {
        this.hasImage = hasImage;
    }

    public String getComparePath() {
        return comparePath;
    }

    public void setComparePath(String comparePath) {
        this.comparePath = comparePath;
    }

    public String getHeCheng() {
        return heCheng;
    }

    public void setHeCheng(String heCheng) {
        this.heCheng = heCheng;
    }
}
