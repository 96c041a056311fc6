package com.galvito.postoperative.ui.cloud;

import com.galvito.postoperative.model.Picture;

import java.util.List;

/**
 * Reply of CustomerApi.getCameraList: the cloud photos of one project.
 */
public class CloudPicture {
    private String statusCode;
    private List<Picture> datas;

    public String getStatusCode() {
        return statusCode;
    }

    public List<Picture> getDatas() {
        return datas;
    }
}
