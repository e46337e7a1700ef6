package com.iflytek.hfcredit.fragment.bean;

/**
 * One home banner: picture and the page a tap opens.
 */
public class HomeImgInfo {

    private String path;
    private String redirectUrl;

    public String getPath() {
        return path;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
