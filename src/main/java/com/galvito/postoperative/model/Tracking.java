/*
 * Records one usage event as a serializable bean: a device code, a party id, a system type, a
 * module name and a login time. Unlike the other models, createTime here is a String, stored
 * exactly as supplied with no parsing or format check. Build it through the six-argument
 * constructor, whose parameters follow field order, or through the empty constructor and setters.
 * The empty constructor leaves _id null and systemType at 0.
 */
package com.galvito.postoperative.model;

import java.io.Serializable;

public class Tracking implements Serializable {
    static final long serialVersionUID = 5388710794L;
    private Long _id;
    private String equipmentNumber; //  设备入网编码 ：客户端唯一标识
    private String partyId; // 顾客标识
    private int systemType; // 系统类型
    private String modularName; //  功能模块
    private String createTime; //登录时间

    public Tracking(Long _id, String equipmentNumber, String partyId, int systemType, String modularName, String createTime) {
        this._id = _id;
        this.equipmentNumber = equipmentNumber;
        this.partyId = partyId;
        this.systemType = systemType;
        this.modularName = modularName;
        this.createTime = createTime;
    }

    public Tracking() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getEquipmentNumber() {
        return equipmentNumber;
    }

    public void setEquipmentNumber(String equipmentNumber) {
        this.equipmentNumber = equipmentNumber;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public int getSystemType() {
        return systemType;
    }

    public void setSystemType(int systemType) {
        this.systemType = systemType;
    }

    public String getModularName() {
        return modularName;
    }

    public void setModularName(String modularName) {
        this.modularName = modularName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
