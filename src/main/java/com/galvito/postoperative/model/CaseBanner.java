package com.galvito.postoperative.model;

import java.util.List;

/**
 * Reply of CustomerApi.caseBanner: the HTML lines shown in the case screens' notice banner.
 */
public class CaseBanner {
    private String statusCode;
    private String msg;
    private List<CaseBannerView> caseBannerViews;

    public String getStatusCode() {
        return statusCode;
    }

    public String getMsg() {
        return msg;
    }

    public List<CaseBannerView> getCaseBannerViews() {
        return caseBannerViews;
    }

    /**
     * One banner line, as HTML.
     */
    public static class CaseBannerView {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
