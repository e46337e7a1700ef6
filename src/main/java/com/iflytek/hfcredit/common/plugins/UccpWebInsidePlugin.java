/*
 * Hands Alipay links and payment requests from the web page to the Alipay app. Alipay URLs the web
 * view tries to load are opened externally instead. For "onAliPay" and "onAliPayRegister", execute
 * opens the given alipayUrl only when the app's package is installed, and otherwise shows a toast.
 */
package com.iflytek.hfcredit.common.plugins;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.mobilex.hybrid.CallbackContext;
import com.iflytek.mobilex.hybrid.plugin.AbsPlugin;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UccpWebInsidePlugin extends AbsPlugin {
    @Override
    protected void pluginInitialize() {
        super.pluginInitialize();
    }

    @Override
    public boolean onOverrideUrlLoading(String url) {
        // The "alipay" prefix already covers "alipays:". Matching URLs are always consumed, even
        // when no app opens them and the exception is swallowed.
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            try {
                this.activityInterface.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                Log.d("alipays", url);
            } catch (Exception e) {
            }
            return true;
        }

        return super.onOverrideUrlLoading(url);
    }

    @Override
    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        Log.d("rawArgs\uff1a ", rawArgs);
        Log.d("action\uff1a ", action);
        JSONObject msg = new JSONObject(rawArgs);
        // Read before the action is checked, so every action, including ones this plugin does not
        // handle, needs an "alipayUrl" key or JSONException is thrown.
        String alipayUrl = (String) msg.get("alipayUrl");
        Log.d("alipayUrl", alipayUrl);
        if (TextUtils.equals("onAliPay", action) || TextUtils.equals("onAliPayRegister", action)) {
            if (this.isMobileApp("com.eg.android.AlipayGphone")) {
                // Started for a result with code 200, but no result handling appears here, and
                // callbackContext is never answered on either branch.
                activityInterface.getActivity().startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(alipayUrl)), 200);
            } else {
                Toast.makeText(activityInterface.getActivity(), "请先安装支付宝!", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }

    public boolean isMobileApp(String appProtocol) {
        PackageManager packageManager = this.activityInterface.getActivity().getPackageManager();
        // Scans all installed packages and compares names case-insensitively; an empty list yields
        // false.
        List<PackageInfo> pkgList = packageManager.getInstalledPackages(0);
        for (int i = 0; i < pkgList.size(); i++) {
            PackageInfo pI = pkgList.get(i);
            if (pI.packageName.equalsIgnoreCase(appProtocol)) return true;
        }
        return false;
    }
}
