/*
 * Carries a status code and a message beside the plans, which are Goods.GoodMod entries; it offers
 * getters only.
 */
package com.galvito.postoperative.ui.shop;

import java.util.List;

/**
 * Reply of UserApi.getGoods: the storage plans on sale.
 */
public class ShopModel {
    private String statusCode;
    private String msg;
    private List<Goods.GoodMod> glPayGoodsViews;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<Goods.GoodMod> getGlPayGoodsViews() {
        return glPayGoodsViews;
    }
}
