/*
 * Bean for one cell in the project photo grid. It also reports which of two layouts the cell uses.
 * ProjectAdapter reads it as follows. path is relative to the temp photo directory. comparePath is
 * relative to the saved image directory. resId is the default silhouette drawable shown when both
 * paths are empty. It is Serializable so it can be passed between screens.
 */
package com.galvito.postoperative.ui.project;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ProjectPhoto implements Serializable, MultiItemEntity {

    public static final int NORMAL = 0;
    public static final int ADD = 1;


    /**
     * A fixed UID keeps serialized copies readable as long as the field layout stays compatible.
     */
    static final long serialVersionUID = 535896468L;

    /**
     * Defaults to NORMAL. Only setItemType turns a photo into the ADD cell.
     */
    private int type = NORMAL;
    private String path;
    private String name;
    private boolean hasImage;
    private String comparePath;
    private String heCheng;
    private int resId;
    private String sort;
    private int frameId;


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

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getFrameId() {
        return frameId;
    }

    public void setFrameId(int frameId) {
        this.frameId = frameId;
    }

    /**
     * Pass NORMAL or ADD. ProjectAdapter registers a layout only for these two values.
     */
    public void setItemType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
