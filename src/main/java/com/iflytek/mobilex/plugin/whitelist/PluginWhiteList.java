/*
 * Decides which URLs the web view may navigate to, request, or open externally, using XML stored
 * under the cc_whitelist preference. pluginInitialize runs the nested parser, whose start-tag
 * handler builds up to three Whitelist fields that the three should* checks then consult. Each
 * check answers true for a listed URL and null otherwise, never false, and a list left null
 * answers null for every URL.
 */
package com.iflytek.mobilex.plugin.whitelist;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.hybrid.ConfigParser;
import com.iflytek.mobilex.hybrid.Whitelist;
import com.iflytek.mobilex.hybrid.plugin.CrossWhiteList;

import org.xmlpull.v1.XmlPullParser;

public class PluginWhiteList extends CrossWhiteList {

    private static final String PREFER_KEY_NAME = "cc_whitelist";

    private Whitelist allowedNavigations;
    private Whitelist allowedIntents;
    private Whitelist allowedRequests;

    @Override
    protected void pluginInitialize() {
        // Without preferences all three lists stay null, so every check returns null.
        if (mPreferences == null) {
            UnicLog.e("PluginWhiteList", "preference is null");
            return;
        }

        String xml = mPreferences.getString(PREFER_KEY_NAME, "");

        if (TextUtils.isEmpty(xml)) {
            allowedRequests = new Whitelist();
            allowedRequests.addWhiteListEntry("file:///*");
            allowedRequests.addWhiteListEntry("data:*");
        } else {
            new CustomConfigXmlParser().parse(activityInterface.getActivity(), xml);
        }
    }

    @Override
    public Boolean shouldAllowNavigation(String url) {
        if (allowedNavigations == null) {
            return null;
        }
        if (allowedNavigations.isUrlWhiteListed(url)) {
            return true;
        }
        return null;
    }

    @Override
    public Boolean shouldAllowRequest(String url) {
        if (allowedRequests == null) {
            return null;
        }
        if (allowedRequests.isUrlWhiteListed(url)) {
            return true;
        }
        return null;
    }

    @Override
    public Boolean shouldOpenExternalUrl(String url) {
        if (allowedIntents == null) {
            return null;
        }
        if (allowedIntents.isUrlWhiteListed(url)) {
            return true;
        }
        return null;
    }

    private class CustomConfigXmlParser extends ConfigParser{

        @Override
        protected void handleStartTag(Context context, XmlPullParser xml) {
            String strNode = xml.getName();

            // A container tag replaces its field with an empty Whitelist, so a repeated container
            // drops the entries gathered before it; the child tags add to the field directly and
            // so need their container to come first.
            if ("allowed-navigations".equals(strNode)) {
                allowedNavigations = new Whitelist();
            } else if ("navigation".equals(strNode)) {
                String origin = nextText(xml);
                // A navigation of * expands to every http and https host plus data: URLs rather
                // than being stored literally.
                if ("*".equals(origin)) {
                    allowedNavigations.addWhiteListEntry("http://*/*");
                    allowedNavigations.addWhiteListEntry("https://*/*");
                    allowedNavigations.addWhiteListEntry("data:*");
                } else {
                    allowedNavigations.addWhiteListEntry(origin);
                }
            } else if ("allowed-intents".equals(strNode)) {
                allowedIntents = new Whitelist();
            } else if ("intent".equals(strNode)) {
                String origin = nextText(xml);
                allowedIntents.addWhiteListEntry(origin);
            } else if ("allowed-requests".equals(strNode)) {
                allowedRequests = new Whitelist();
            } else if ("request".equals(strNode)) {
                String origin = nextText(xml);
                // For requests, * covers http, https and crossfile: URLs instead of data: URLs.
                if ("*".equals(origin)) {
                    allowedRequests.addWhiteListEntry("http://*/*");
                    allowedRequests.addWhiteListEntry("https://*/*");
                    allowedRequests.addWhiteListEntry("crossfile:*");
                } else {
                    allowedRequests.addWhiteListEntry(origin);
                }
            }
        }

        /**
         * Entries are complete once their start tags are read, so closing tags need no handling.
         */
        @Override
        protected void handleEndTag(Context context, XmlPullParser xml) {
        }
    }

}
