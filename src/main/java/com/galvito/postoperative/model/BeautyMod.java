/*
 * Mutable record of one model with an id, owner, customer and project keys, creation time,
 * sub-category and folder name. Each field is read and written through its own getter and setter,
 * and nothing checks the values.
 */
package com.galvito.postoperative.model;

/**
 * One 3D head model of a customer's project. modelUrl is the model's folder name under
 * FileUtils.getModelPath.
 */
public class BeautyMod {
    /**
     * Boxed Long, so a new record holds null here until set_id is called, while the primitive
     * fields start at 0.
     */
    private Long _id;
    private long bindUserId;
    /**
     * customerId and projectId are Strings while bindUserId is a long, so matching on these two
     * needs equals rather than ==.
     */
    private String customerId;
    private String projectId;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 小类型id
     */
    private String subCateId;
    /**
     * 小类型名称
     */
    private String subCateName;
    /**
     * 模型文件夹名
     */
    private String modelUrl;

    /**
     * Leaves every field at its default, null for the Strings and _id and 0 for bindUserId and
     * createTime, so callers fill the record through the setters.
     */
    public BeautyMod() {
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

    public String getModelUrl() {
        return modelUrl;
    }

    public void setModelUrl(String modelUrl) {
        this.modelUrl = modelUrl;
    }
}
