/*
 * Opens URLs in other apps through ACTION_VIEW intents with the BROWSABLE category. The last path
 * segment of the URL picks the launch mode: "endp" starts the target and finishes the current
 * activity, "hook" starts it for a result with code 1000, "login" with code 1001, and any other
 * segment starts it plainly. Only a RESULT_OK result for code 1000 comes back into the page, as a
 * JavaScript callback built from the returned extras.
 */
package com.iflytek.hfcredit.common.plugins;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.iflytek.croods.cross.core.controller.IFlyResourceAPI;
import com.iflytek.logger.UnicLog;
import com.iflytek.mobilex.hybrid.plugin.CrossDeepLink;

/**
 * 自定义deeplink
 */
public class CustomDeepLinkPlugin extends CrossDeepLink {

    public static final String PLUGIN_NAME = "PluginDeepLink";
    /**
     * 最后一个片段，跳转之后直接结束当前页面
     */
    private static final String SEGMENT_END_PAGE = "endp";

    /**
     * 最后一个片段，hook结果
     */
    private static final String SEGMENT_FOR_RESULT = "hook";


    private static final String SEGMENT_FOR_RESULT_LOGIN = "login";


    @Override
    public void openExternal(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);

            Uri uri = Uri.parse(url);

            // For file URLs the MIME type is resolved through the content resolver, so the intent
            // carries a type as well as data. Other schemes set the data only.
            if ("file".equals(uri.getScheme())) {
                ContentResolver contentResolver = activityInterface.getActivity().getContentResolver();
                intent.setDataAndType(uri, IFlyResourceAPI.getMimeType(contentResolver, uri));
            } else {
                intent.setData(uri);
            }

            Activity activity = activityInterface.getActivity();
            String segment = uri.getLastPathSegment();
            if (SEGMENT_END_PAGE.equals(segment)) {
                activity.startActivity(intent);
                activity.finish();
            } else if (SEGMENT_FOR_RESULT.equals(segment)) {
                activityInterface.startActivityForResult(this, intent, REQUEST_CODE);
            } else if (SEGMENT_FOR_RESULT_LOGIN.equals(segment)) {
                activityInterface.startActivityForResult(this, intent, REQUEST_CODE_LOGIN);
            } else {
                activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            UnicLog.e(PLUGIN_NAME, "Error loading url " + url, e);
        }
    }

    private static final int REQUEST_CODE = 1000;

    public static final int REQUEST_CODE_LOGIN = 1001;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1001 (login) results are handed to the superclass only; nothing is run in the page
        // for them here.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            String callback = data.getStringExtra("callback");
            String arguments = data.getStringExtra("arguments");
            loadJavaScript(callback, arguments);
        }
    }

    private void loadJavaScript(String callback, String arguments) {
        if (!TextUtils.isEmpty(callback)) {
            // Both values are inserted verbatim, so arguments must already be a valid JavaScript
            // expression. For example, callback "done" and arguments "{\"a\":1}" give
            // "javascript:done({"a":1});", and null arguments format as "done(null);".
            webView.loadUrl(String.format("javascript:%s(%s);", callback, arguments));
        }
    }
}
