package com.galvito.postoperative.dto;

/**
 * Reply of the config lookup (UserApi.get / getOffline): a status, a message and one config entry
 * whose content is the text, phone number or link asked for by key.
 */
public class AboutUsModel {
    private String statusCode;
    private String msg;
    private GlConfigView glConfigViews;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public GlConfigView getGlConfigViews() {
        return glConfigViews;
    }

    /**
     * One config entry.
     */
    public static class GlConfigView {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
