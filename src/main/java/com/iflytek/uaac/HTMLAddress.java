package com.iflytek.uaac;

/**
 * 统一认证页面地址
 */
public class HTMLAddress {

    private static HTMLAddress instance;

    /** 登录页地址，已带查询串 */
    public String url;

    /** 统一认证服务地址（以 / 结尾） */
    public String urlInside;

    public static synchronized HTMLAddress getInstance() {
        if (instance == null) {
            instance = new HTMLAddress();
        }
        return instance;
    }

    /**
     * The host is taken from the setting hfcredit.sso when it is set (runs and tests point it at the
     * local stand-in); otherwise the given host is used.
     */
    public void initHTMLAddress(String host, String page) {
        urlInside = System.getProperty("hfcredit.sso", host);
        url = urlInside + "uccp-user/public/login?page=" + page;
    }
}
