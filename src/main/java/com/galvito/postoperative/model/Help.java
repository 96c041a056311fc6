package com.galvito.postoperative.model;

import java.util.List;

/**
 * Reply of CustomerApi.getHelpList (the entries in helpCenterViews) and getHelpInfo (one entry,
 * with its content, in helpCenterView).
 */
public class Help {
    private String statusCode;
    private String msg;
    private List<HelpData> helpCenterViews;
    private HelpData helpCenterView;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<HelpData> getHelpCenterViews() {
        return helpCenterViews;
    }

    public HelpData getHelpCenterView() {
        return helpCenterView;
    }

    /**
     * One help topic: id, title and its content as HTML.
     */
    public static class HelpData {
        private String id;
        private String title;
        private String content;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
