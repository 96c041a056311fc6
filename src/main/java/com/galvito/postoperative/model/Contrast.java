package com.galvito.postoperative.model;

/**
 * One saved before/after pair. Only the two file names are stored; the directory comes from
 * FileUtils.getContrastPath when the files are read back.
 */
public class Contrast {
    private Long _id;
    private long bindUserId;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 对比图1 文件名
     */
    private String imageOne;
    /**
     * 对比图2 文件名
     */
    private String imageTwo;
    /**
     * 备注
     */
    private String remark;
    /**
     * 是否收藏 1 收藏
     */
    private int collect;

    public Contrast() {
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

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getImageOne() {
        return imageOne;
    }

    public void setImageOne(String imageOne) {
        this.imageOne = imageOne;
    }

    public String getImageTwo() {
        return imageTwo;
    }

    public void setImageTwo(String imageTwo) {
        this.imageTwo = imageTwo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }
}
