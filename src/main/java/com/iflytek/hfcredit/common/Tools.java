/*
 * Static helpers for screens: opening a web address in the in-app web activity, reading the
 * installed version name, asking the server for the latest version and offering an update, sorting
 * reservation slots by date, and building a view intent for a local document. getDownLoad is the
 * only method that chains others. It sends a request through VolleyUtil and, on success, compares
 * the returned version with getVersion. If they differ it shows XinBanBenDialog, whose confirm
 * button opens DownLoadApkDialog. The other helpers stand alone and keep no state between calls.
 */
package com.iflytek.hfcredit.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.iflytek.hfcredit.WebActivity.WebActivity1;
import com.iflytek.hfcredit.download.DownLoadApkDialog;
import com.iflytek.hfcredit.download.XinBanBenDialog;
import com.iflytek.hfcredit.main.bean.BanBenGenXinInfo;
import com.iflytek.hfcredit.main.bean.YuYueShiDuanInfo;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Tools {
    /**
     * 最后一次点击的时间
     */
    private static long lastClickTime;

    /**
     * 处理快速点击的时间间隔
     */
    private final static int MIN_CLICK_DELAY_TIME = 1000;


    /**
     * 打开网页
     * @param context
     * @param url3
     */
    public static void startWebActivity(Context context, String url3) {
        // The address travels to the web activity under the "url" extra key.
        Intent web = new Intent(context, WebActivity1.class);
        web.putExtra("url",url3);
        context.startActivity(web);
    }

    public static boolean isFastClick() {
        boolean flag = true;
        return flag;
    }

    // 获取应用版本名
    public static String getVersion(Context context) {
        try {
            // Returns versionName from the installed package info; any lookup failure yields null,
            // and getDownLoad compares against that value.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 检查版本更新
     * @param context
     */
    public static void getDownLoad(final Context context) {
        final Map<String, String> dataMap = new HashMap<>();
        // Posts an empty parameter map under the fixed method identifier, with a cancelable
        // loading dialog shown while the request runs; onFailed is left empty, so a failure shows
        // nothing here beyond what VolleyUtil itself does.
        VolleyUtil.getInstance().sendPost(context, "7137324e3b14436883c058831ab51d70", dataMap, true, true, new VolleyUtil.VolleyCallBack() {
            @Override
            public void onSuccess(SoapResult result) {
                if (result.isFlag() && result.getRows() != null) {
                    String jsonstring = result.getRows();
                    Gson gson = new Gson();
                    final BanBenGenXinInfo info = gson.fromJson(jsonstring,BanBenGenXinInfo.class);
                    String a = info.getLatestVersion();
                    String b = getVersion(context);
                    // Any difference triggers the prompt, not only a newer server version: an
                    // older server value, or a null installed version from getVersion, also shows
                    // it.
                    if (!a.equals(b)) {
                        // The confirm handler is overridden here so the download dialog receives
                        // the apk address from the same parsed info; both dialogs ignore outside
                        // touches, so touching around them does not close them.
                        XinBanBenDialog mc = new XinBanBenDialog(context,"V"+info.getLatestVersion(),"更新包大小："+info.getAppSize(),info.getDescription()) {
                            @Override
                            public void onokClick() {
                                DownLoadApkDialog dl = new DownLoadApkDialog(context, info.getApkUrl());
                                dl.show();
                                dl.setCanceledOnTouchOutside(false);
                            }
                        };
                        mc.show();
                        mc.setCanceledOnTouchOutside(false);
                    }
                }
            }

            @Override
            public void onFailed(SoapResult result) {

            }
        });
    }

    /**
     * 排序
     * @param yuyueshijianList
     */
    public static void paixu(ArrayList<YuYueShiDuanInfo.ListBean> yuyueshijianList) {
        // One formatter is shared by every comparison in this sort; only the day part is parsed,
        // so entries on the same day compare equal.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Collections.sort(yuyueshijianList, new Comparator<YuYueShiDuanInfo.ListBean>() {
            @Override
            public int compare(YuYueShiDuanInfo.ListBean arg0, YuYueShiDuanInfo.ListBean arg1) {
                int mark = 0;
                long time0 = parseReserveTime(sdf, arg0.getReserveTime());
                long time1 = parseReserveTime(sdf, arg1.getReserveTime());
                // Ascending by date: if arg1 is later, arg0 comes first (-1). Equal times return
                // 0, and Collections.sort is stable, so same-day entries keep their list order.
                if(time1 > time0){
                    mark = -1;
                } else if (time1 < time0) {
                    mark = 1;
                }
                return mark;
            }
        });
    }

    /**
     * A value that does not parse becomes Long.MAX_VALUE, so such entries sort after every parsed
     * date instead of aborting the sort; two unparsable entries compare equal.
     */
    private static long parseReserveTime(SimpleDateFormat sdf, String reserveTime) {
        try {
            Date date = sdf.parse(reserveTime);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return Long.MAX_VALUE;
        }
    }

    /**
     * 跳转到 word 文件
     * @param Path
     * @return
     */
    public static Intent getWordFileIntent(String Path) {
        File file = new File(Path);
        // The NEW_TASK flag lets the intent be started from a non-activity context; the wildcard
        // application type leaves the choice of viewer to the system.
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        intent.setDataAndType(uri, "application/*");
        return intent;
    }
}
