package com.galvito.postoperative.ui.shop;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One storage size range of the shop (e.g. "10GB - 90GB") with the goods that fall in it.
 */
public class Goods {
    private String region;
    private List<GoodMod> goodMods;

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public List<GoodMod> getGoodMods() {
        return goodMods;
    }

    public void setGoodMods(List<GoodMod> goodMods) {
        this.goodMods = goodMods;
    }

    /**
     * One storage plan: its id, size in bytes, term in years, list and discounted price, and its
     * state on the shop screen (normal, selected or disabled), which is also its item type.
     */
    public static class GoodMod implements MultiItemEntity {
        private String id;
        private long memorySize;
        private int termOfValidity;
        private float price;
        private float favorablePrice;
        private int state;

        public String getId() {
            return id;
        }

        public long getMemorySize() {
            return memorySize;
        }

        public int getTermOfValidity() {
            return termOfValidity;
        }

        public float getPrice() {
            return price;
        }

        public float getFavorablePrice() {
            return favorablePrice;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        @Override
        public int getItemType() {
            return state;
        }
    }
}
