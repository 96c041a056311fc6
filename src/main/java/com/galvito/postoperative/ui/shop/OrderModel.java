/*
 * Holds the server's reply to an order-generation request: a message, a status code and one nested
 * Order with goods, price, storage and date fields. OrderActivity treats an empty msg as failure,
 * then reads the Order to fill its labels. Every accessor only reads or writes its field.
 */
package com.galvito.postoperative.ui.shop;

/**
 * 购买
 */

public class OrderModel {

    /**
     * The only field OrderActivity checks for success: "" means failure, and any other value, null
     * included, counts as success.
     */
    private String msg;
    /**
     * Kept as a String; OrderActivity does not read it.
     */
    private String statusCode;
    /**
     * Read and written through getGlPayGoodsView and setGlPayGoodsView, whose names differ from
     * this field's.
     */
    private Order glPayOrderView;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public Order getGlPayGoodsView() {
        return glPayOrderView;
    }

    public void setGlPayGoodsView(Order glPayOrderView) {
        this.glPayOrderView = glPayOrderView;
    }

    /**
     * A non-static inner class, so each Order instance belongs to an enclosing OrderModel.
     */
    public class Order {

        /**
         * Shown after "订单编号：" in the order number label.
         */
        private String orderNum;
        private String partyId;
        private String goodsId;
        private int orderType;
        private float goodsPrice;
        /**
         * Appended after the grey "合计：" label.
         */
        private float favorablePrice;
        /**
         * Appended after the darker "合计：" buy-price label.
         */
        private float paidInAmount;
        /**
         * Used both as the title and, with the term, as "name*N年".
         */
        private String goodsName;
        /**
         * Converted by Utils.byteToMB before display.
         */
        private long memorySize;
        /**
         * A count of years, shown with the "年" suffix.
         */
        private int termOfValidity;
        /**
         * With memoryExpirationTime, shown through Utils.minuteToDate as the "原有效期" range, but
         * only when orderType is non-zero.
         */
        private long memoryBeginTime;
        private long memoryExpirationTime;
        /**
         * With currentMemoryExpirationTime, shown through Utils.minuteToDate as the new "有效期"
         * range for every order type.
         */
        private long currentMemoryBeginTime;
        private long currentMemoryExpirationTime;

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getPartyId() {
            return partyId;
        }

        public void setPartyId(String partyId) {
            this.partyId = partyId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public int getOrderType() {
            return orderType;
        }

        public void setOrderType(int orderType) {
            this.orderType = orderType;
        }

        public float getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(float goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public float getFavorablePrice() {
            return favorablePrice;
        }

        public void setFavorablePrice(float favorablePrice) {
            this.favorablePrice = favorablePrice;
        }

        public float getPaidInAmount() {
            return paidInAmount;
        }

        public void setPaidInAmount(float paidInAmount) {
            this.paidInAmount = paidInAmount;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public long getMemorySize() {
            return memorySize;
        }

        public void setMemorySize(long memorySize) {
            this.memorySize = memorySize;
        }

        public int getTermOfValidity() {
            return termOfValidity;
        }

        public void setTermOfValidity(int termOfValidity) {
            this.termOfValidity = termOfValidity;
        }

        public long getMemoryBeginTime() {
            return memoryBeginTime;
        }

        public void setMemoryBeginTime(long memoryBeginTime) {
            this.memoryBeginTime = memoryBeginTime;
        }

        public long getMemoryExpirationTime() {
            return memoryExpirationTime;
        }

        public void setMemoryExpirationTime(long memoryExpirationTime) {
            this.memoryExpirationTime = memoryExpirationTime;
        }

        public long getCurrentMemoryBeginTime() {
            return currentMemoryBeginTime;
        }

        public void setCurrentMemoryBeginTime(long currentMemoryBeginTime) {
            this.currentMemoryBeginTime = currentMemoryBeginTime;
        }

        public long getCurrentMemoryExpirationTime() {
            return currentMemoryExpirationTime;
        }

        public void setCurrentMemoryExpirationTime(long currentMemoryExpirationTime) {
            this.currentMemoryExpirationTime = currentMemoryExpirationTime;
        }
    }
}
