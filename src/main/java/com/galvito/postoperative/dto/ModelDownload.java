package com.galvito.postoperative.dto;

/**
 * One 3D model file of the model list: its name and URL, whether its download finished (state)
 * and whether it was already on disk (exist).
 */
public class ModelDownload {
    private String fileName;
    private String url;
    private boolean state;
    private boolean exist;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public boolean getExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }
}
