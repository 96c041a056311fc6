/*
 * Describes one stored photo entry as a serializable bean. It holds keys tying it to a bound user,
 * a customer and a project, plus a creation time, category and sort labels, a type, a display flag
 * and three images: camera, album and composed. Each image is kept twice, as JSON text and as a
 * URL string. Instances are built either through the full constructor or empty and then filled
 * through setters. No method keeps the two forms of an image in agreement.
 */
package com.galvito.postoperative.model;

import java.io.Serializable;

public class Picture implements Serializable {
    /**
     * Fixed serialization identifier; changing it stops previously serialized Picture data from
     * loading with InvalidClassException.
     */
    static final long serialVersionUID = 538871044L;
    /**
     * Boxed, so it can be null; bindUserId and createTime are primitives and default to 0.
     */
    private Long _id;
    private long bindUserId;
    private String customerId;
    private String projectId;
    /**
     *创建时间
     *
     */
    private long createTime;
    /**
     * 小类型id
     *
     */
    private String subCateId;

    /**
     * 小类型名称
     *
     */
    private String subCateName;

    /**
     * 大类型id
     *
     */
    private String cateId;
    /**
     * 大类型名称
     *
     */
    private String cateName;

    /**
     * 序号
     *
     */
    private String sort;

    /**
     * 序号id
     *
     */
    private String sortId;
    /**
     * 序号名称
     *
     */
    private String sortName;

    /**
     * 1 上午 2下午
     *
     */
    private int type;
    /**
     * 0默认不显示，1显示图片
     *
     */
    private String isPaiZhaoFlag;
    /**
     * 相机封面图片 ，json
     *
     */
    private String cameraImgStr;
    /**
     * 相册封面图片 ，json
     *
     */
    private String tempImgStr;
    /**
     * 合成 封面图片 ，json
     *
     */
    private String composeImgStr;
    /**
     * 相机封面图片url路径
     *
     */
    private String cameraImgUrlStr;

    /**
     * 相册封面图片 url路径
     *
     */
    private String tempImgUrlStr;

    /**
     * 合成图片url路径
     *
     */
    private String composeImgUrlStr;

    /**
     * Arguments follow field declaration order exactly. Most neighbours are Strings, so swapping
     * two, say cateId and cateName, still compiles and silently stores each value in the other's
     * field.
     */
    public Picture(Long _id, long bindUserId, String customerId, String projectId, long createTime, String subCateId, String subCateName, String cateId, String cateName, String sort, String sortId, String sortName, int type, String isPaiZhaoFlag, String cameraImgStr, String tempImgStr, String composeImgStr, String cameraImgUrlStr, String tempImgUrlStr, String composeImgUrlStr) {
        this._id = _id;
        this.bindUserId = bindUserId;
        this.customerId = customerId;
        this.projectId = projectId;
        this.createTime = createTime;
        this.subCateId = subCateId;
        this.subCateName = subCateName;
        this.cateId = cateId;
        this.cateName = cateName;
        this.sort = sort;
        this.sortId = sortId;
        this.sortName = sortName;
        this.type = type;
        this.isPaiZhaoFlag = isPaiZhaoFlag;
        this.cameraImgStr = cameraImgStr;
        this.tempImgStr = tempImgStr;
        this.composeImgStr = composeImgStr;
        this.cameraImgUrlStr = cameraImgUrlStr;
        this.tempImgUrlStr = tempImgUrlStr;
        this.composeImgUrlStr = composeImgUrlStr;
    }

    /**
     * Leaves every String and _id null, and bindUserId, createTime and type at 0.
     */
    public Picture() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public long getBindUserId() {
        return bindUserId;
    }

    public void setBindUserId(long bindUserId) {
        this.bindUserId = bindUserId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getSubCateId() {
        return subCateId;
    }

    public void setSubCateId(String subCateId) {
        this.subCateId = subCateId;
    }

    public String getSubCateName() {
        return subCateName;
    }

    public void setSubCateName(String subCateName) {
        this.subCateName = subCateName;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSortId() {
        return sortId;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public int getType() {
        return type;
    }

    /**
     * Any int is stored; nothing limits type to the two values listed on the field.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getIsPaiZhaoFlag() {
        return isPaiZhaoFlag;
    }

    /**
     * The flag is a String, not an int, so it must be compared as text, for example "1" rather
     * than 1. Any string is accepted.
     */
    public void setIsPaiZhaoFlag(String isPaiZhaoFlag) {
        this.isPaiZhaoFlag = isPaiZhaoFlag;
    }

    public String getCameraImgStr() {
        return cameraImgStr;
    }

    /**
     * Changing the JSON form leaves cameraImgUrlStr untouched; the album and composed pairs behave
     * the same way.
     */
    public void setCameraImgStr(String cameraImgStr) {
        this.cameraImgStr = cameraImgStr;
    }

    public String getTempImgStr() {
        return tempImgStr;
    }

    public void setTempImgStr(String tempImgStr) {
        this.tempImgStr = tempImgStr;
    }

    public String getComposeImgStr() {
        return composeImgStr;
    }

    public void setComposeImgStr(String composeImgStr) {
        this.composeImgStr = composeImgStr;
    }

    public String getCameraImgUrlStr() {
        return cameraImgUrlStr;
    }

    public void setCameraImgUrlStr(String cameraImgUrlStr) {
        this.cameraImgUrlStr = cameraImgUrlStr;
    }

    public String getTempImgUrlStr() {
        return tempImgUrlStr;
    }

    public void setTempImgUrlStr(String tempImgUrlStr) {
        this.tempImgUrlStr = tempImgUrlStr;
    }

    public String getComposeImgUrlStr() {
        return composeImgUrlStr;
    }

    public void setComposeImgUrlStr(String composeImgUrlStr) {
        this.composeImgUrlStr = composeImgUrlStr;
    }

    @Override
    public String toString() {
        // Renders every field on one line, with each String in single quotes and numbers bare. A
        // null String prints as the text null inside the quotes, so cateId null shows as
        // cateId='null', the same as the literal string "null".
        return "Picture{" +
                "_id=" + _id +
                ", bindUserId=" + bindUserId +
                ", customerId='" + customerId + '\'' +
                ", projectId='" + projectId + '\'' +
                ", createTime=" + createTime +
                ", subCateId='" + subCateId + '\'' +
                ", subCateName='" + subCateName + '\'' +
                ", cateId='" + cateId + '\'' +
                ", cateName='" + cateName + '\'' +
                ", sort='" + sort + '\'' +
                ", sortId='" + sortId + '\'' +
                ", sortName='" + sortName + '\'' +
                ", type=" + type +
                ", isPaiZhaoFlag='" + isPaiZhaoFlag + '\'' +
                ", cameraImgStr='" + cameraImgStr + '\'' +
                ", tempImgStr='" + tempImgStr + '\'' +
                ", composeImgStr='" + composeImgStr + '\'' +
                ", cameraImgUrlStr='" + cameraImgUrlStr + '\'' +
                ", tempImgUrlStr='" + tempImgUrlStr + '\'' +
                ", composeImgUrlStr='" + composeImgUrlStr + '\'' +
                '}';
    }
}
