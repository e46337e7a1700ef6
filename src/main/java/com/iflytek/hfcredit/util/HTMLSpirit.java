package com.iflytek.hfcredit.util;

/**
 * Plain text out of an HTML fragment: script and style blocks and all tags removed, common
 * entities replaced, trimmed. null gives "".
 */
public class HTMLSpirit {

    public static String delHTMLTag(String html) {
        if (html == null) return "";
        return html.replaceAll("(?is)<script[^>]*>.*?</script>", "")
                .replaceAll("(?is)<style[^>]*>.*?</style>", "")
                .replaceAll("(?s)<[^>]+>", "")
                .replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&")
                .trim();
    }
}
