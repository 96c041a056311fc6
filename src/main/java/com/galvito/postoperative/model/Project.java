/*
 * Represents one treatment project for a customer as a serializable bean. It holds identifying
 * keys, a creation time and its formatted text, category ids and names, part, type and material
 * selections, a remark, and the list of Picture entries taken for it. The full constructor fills
 * every scalar field but never cameraArr, so cameraArr stays null after either constructor until
 * setCameraArr is called. Serializing a Project writes its Picture list too. A Project is itself
 * written whenever it sits in a CustomerTemp's projectList.
 */
package com.galvito.postoperative.model;

import java.io.Serializable;
import java.util.List;

public class Project implements Serializable {
    /**
     * Fixed serialization identifier; altering it makes earlier serialized Project data unreadable
     * through InvalidClassException.
     */
    static final long serialVersionUID = 536871448L;
    /**
     * 用户信息id
     * <p>
     */
    private Long _id;
    /**
     * 绑定的用户id
     * <p>
     */
    private long bindUserId;


    /**
     * 用户表id
     * <p>
     */
    private String customerId;

    /**
     * 项目id
     * <p>
     */
    private String projectId;
    /**
     * 创建时间
     * <p>
     */
    private long createTimeStr;

    /**
     * 注册时间格式化字符串
     */
    private String timeFormat;


    /**
     * 类别 id
     * <p>
     */
    private String subCateId;

    /**
     * 类别名称
     * <p>
     */
    private String subCateName;

    /**
     * 大类别id
     * <p>
     */
    private String cateId;

    /**
     * 大类别名称
     * <p>
     */
    private String cateName;


    /**
     * 部位id
     * <p>
     */
    private String position;
    /**
     * 类型
     * <p>
     */
    private String subSubCateId;

    /**
     * 项目
     */
    private String project;
    /**
     * 材料类型
     * <p>
     */
    private String subSubSubCateId;
    /**
     * 材料
     * <p>
     */
    private String material;

    /**
     * 厂家
     * <p>
     */
    private String subSubSubSubCateId;


    /**
     * 备注
     * <p>
     */
    private String remark;

    /**
     * 数据
     * <p>
     */
    private List<Picture> cameraArr;



    /**
     * Takes seventeen values in field order, and neighbouring Strings can be swapped without a
     * compile error. createTimeStr is a long despite its name and timeFormat is separate text;
     * they agree only if the caller derived one from the other.
     */
    public Project(Long _id, long bindUserId, String customerId, String projectId, long createTimeStr, String timeFormat, String subCateId, String subCateName, String cateId, String cateName, String position, String subSubCateId, String project, String subSubSubCateId, String material, String subSubSubSubCateId, String remark) {
        this._id = _id;
        this.bindUserId = bindUserId;
        this.customerId = customerId;
        this.projectId = projectId;
        this.createTimeStr = createTimeStr;
        this.timeFormat = timeFormat;
        this.subCateId = subCateId;
        this.subCateName = subCateName;
        this.cateId = cateId;
        this.cateName = cateName;
        this.position = position;
        this.subSubCateId = subSubCateId;
        this.project = project;
        this.subSubSubCateId = subSubSubCateId;
        this.material = material;
        this.subSubSubSubCateId = subSubSubSubCateId;
        this.remark = remark;
    }

    /**
     * Leaves all references null, cameraArr included, and bindUserId and createTimeStr at 0.
     */
    public Project() {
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

    public long getCreateTimeStr() {
        return createTimeStr;
    }

    /**
     * Takes the raw long only; timeFormat is not updated to match.
     */
    public void setCreateTimeStr(long createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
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

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getSubSubCateId() {
        return subSubCateId;
    }

    public void setSubSubCateId(String subSubCateId) {
        this.subSubCateId = subSubCateId;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getSubSubSubCateId() {
        return subSubSubCateId;
    }

    public void setSubSubSubCateId(String subSubSubCateId) {
        this.subSubSubCateId = subSubSubCateId;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getSubSubSubSubCateId() {
        return subSubSubSubCateId;
    }

    public void setSubSubSubSubCateId(String subSubSubSubCateId) {
        this.subSubSubSubCateId = subSubSubSubCateId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the stored list, not a copy, so edits through it change this project. It is null
     * until setCameraArr is called.
     */
    public List<Picture> getCameraArr() {
        return cameraArr;
    }

    /**
     * Keeps the caller's reference rather than copying it.
     */
    public void setCameraArr(List<Picture> cameraArr) {
        this.cameraArr = cameraArr;
    }
}
