package com.galvito.postoperative.model;

/**
 * Reply of an image upload: the URL the server stored the image under.
 */
public class ImageUrl {
    private String statusCode;
    private String msg;
    private String imageUrl;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
