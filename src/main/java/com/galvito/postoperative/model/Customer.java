/*
 * A plain mutable customer record with one getter and one setter per field and no other logic:
 * values go in and come out unchanged, with no checks for null, empty or range. The field comments
 * pair several selections with their shown text, such as medicalHistory with medicalHistoryStr.
 * Each setter writes only its own field, so code that edits one side of a pair must update the
 * other itself. collect and state are plain ints, and projectList is held by reference.
 */
package com.galvito.postoperative.model;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable customer record, stored in the CUSTOMER table (uid in column CUSTOMER_ID) and also
 * read from the server with Gson. projectList and state are not stored: projectList is filled by
 * the callers, state marks a row chosen for sharing.
 */
public class Customer implements Serializable {
    /**
     * Java serialization compares this value when a Customer is read back, and a stream written
     * under a different value fails with InvalidClassException. It is package-private rather than
     * private, which serialization also accepts.
     */
    static final long serialVersionUID = 536871009L;
    /**
     * Boxed Long, so a new record holds null here until set_id is called, while the primitive
     * fields start at 0.
     */
    private Long _id;
    /**
     * 绑定的用户id
     */
    private long bindUserId;
    /**
     * 客户id
     */
    private String uid;
    /**
     * 注册时间
     */
    private long createTime;
    /**
     * 创建时间
     */
    private long createTimeStr;
    /**
     * 注册时间格式化字符串
     */
    private String timeFormat;
    /**
     * 头像
     */
    private String headImg;
    /**
     * 头像，json数据保存
     */
    private String headImgUrlStr;
    /**
     * 真实姓名
     */
    private String realName;
    /**
     * 性别
     */
    private String sex;
    /**
     * 年龄
     */
    private String age;
    /**
     * 手机
     */
    private String phone;
    /**
     * 省份
     */
    private String province;
    /**
     * 城市
     */
    private String city;
    /**
     * 地址
     */
    private String addr;
    /**
     * 医疗史  选择
     */
    private String medicalHistory;
    /**
     * 医疗史  显示
     */
    private String medicalHistoryStr;
    /**
     * 生理情况 选择
     */
    private String physiologicalCondition;
    /**
     * 生理情况 显示
     */
    private String physiologicalConditionStr;
    /**
     * 部位
     */
    private String position;
    /**
     * 类型-选择
     */
    private String subSubCateId;
    /**
     * 项目-显示
     */
    private String project;
    /**
     * 部位-选择
     */
    private String subSubSubCateId;
    /**
     * 材料-显示
     */
    private String material;
    /**
     * 材料-选择
     */
    private String subSubSubSubCateId;
    /**
     * 备注
     */
    private String remark;
    /**
     * 中药
     */
    private String medicinal;
    /**
     * 食品
     */
    private String food;
    /**
     * 额外
     */
    private String extr;
    /**
     * 是否收藏
     */
    private int collect;
    /**
     * 项目集合
     */
    private List<Project> projectList;
    /**
     * 分享选中状态 1 选中
     */
    private int state;

    /**
     * Gson uses this no-arg constructor when parsing, so fields missing from a reply keep their
     * defaults: null for Strings and lists, 0 for numbers. Java deserialization does not run it,
     * since Object's constructor is the one invoked.
     */
    public Customer() {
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns a long, the same type as createTime, despite the Str in its name; the text form is
     * kept apart in timeFormat and is not derived from it.
     */
    public long getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(long createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public String getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    /**
     * Per the field comment this holds the avatar as JSON, separate from headImg, and neither
     * setter touches the other.
     */
    public String getHeadImgUrlStr() {
        return headImgUrlStr;
    }

    public void setHeadImgUrlStr(String headImgUrlStr) {
        this.headImgUrlStr = headImgUrlStr;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Age is a String, so any arithmetic or comparison needs parsing by the caller, which must
     * also handle null or empty text.
     */
    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getMedicalHistory() {
        return medicalHistory;
    }

    /**
     * Writes only the selection; medicalHistoryStr keeps its old text until setMedicalHistoryStr
     * is also called, and the physiological pair below works the same way.
     */
    public void setMedicalHistory(String medicalHistory) {
        this.medicalHistory = medicalHistory;
    }

    public String getMedicalHistoryStr() {
        return medicalHistoryStr;
    }

    public void setMedicalHistoryStr(String medicalHistoryStr) {
        this.medicalHistoryStr = medicalHistoryStr;
    }

    public String getPhysiologicalCondition() {
        return physiologicalCondition;
    }

    public void setPhysiologicalCondition(String physiologicalCondition) {
        this.physiologicalCondition = physiologicalCondition;
    }

    public String getPhysiologicalConditionStr() {
        return physiologicalConditionStr;
    }

    public void setPhysiologicalConditionStr(String physiologicalConditionStr) {
        this.physiologicalConditionStr = physiologicalConditionStr;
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

    public String getMedicinal() {
        return medicinal;
    }

    public void setMedicinal(String medicinal) {
        this.medicinal = medicinal;
    }

    public String getFood() {
        return food;
    }

    public void setFood(String food) {
        this.food = food;
    }

    public String getExtr() {
        return extr;
    }

    public void setExtr(String extr) {
        this.extr = extr;
    }

    /**
     * An int rather than a boolean; the setter accepts any value, so nothing here limits it to 0
     * and 1.
     */
    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    /**
     * Returns the held list itself, not a copy, so a caller adding projects changes this customer;
     * it stays null until something sets it.
     */
    public List<Project> getProjectList() {
        return projectList;
    }

    /**
     * Keeps the given reference, so later changes to that list show through this customer.
     */
    public void setProjectList(List<Project> projectList) {
        this.projectList = projectList;
    }

    public int getState() {
        return state;
    }

    /**
     * Stores any int; per the field comment 1 means selected, and the code does not stop other
     * values.
     */
    public void setState(int state) {
        this.state = state;
    }
}
