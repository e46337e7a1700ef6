package com.iflytek.mobilex.hybrid.plugin;

/**
 * A plugin that rules which URLs the web view may navigate to, load as resources or hand to other
 * apps. Each check answers true, false, or null for no opinion.
 */
public class CrossWhiteList extends AbsPlugin {

    public Boolean shouldAllowNavigation(String url) {
        return null;
    }

    public Boolean shouldAllowRequest(String url) {
        return null;
    }

    public Boolean shouldOpenExternalUrl(String url) {
        return null;
    }
}
