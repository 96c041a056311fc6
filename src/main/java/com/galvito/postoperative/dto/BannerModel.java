package com.galvito.postoperative.dto;

import java.util.List;

/**
 * Reply of UserApi.getBanners: the banners stored under one banner key.
 */
public class BannerModel {
    private String statusCode;
    private List<BannerView> bannerViews;

    public String getStatusCode() {
        return statusCode;
    }

    public List<BannerView> getBannerViews() {
        return bannerViews;
    }

    /**
     * One banner: its picture, title and the page it opens.
     */
    public static class BannerView {
        private String title;
        private String url;
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
