package com.iflytek.mobilex.hybrid.plugin;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.iflytek.logger.UnicLog;

/**
 * Opens the URLs that the page may hand to other apps (see {@link CrossWhiteList}).
 */
public class CrossDeepLink extends AbsPlugin {

    public void openExternal(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            activityInterface.getActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UnicLog.e("CrossDeepLink", "Error loading url " + url, e);
        }
    }
}
