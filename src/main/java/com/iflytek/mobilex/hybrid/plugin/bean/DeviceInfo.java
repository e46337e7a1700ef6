/*
 * Collects device facts as strings: model, an OS marker, OS release, screen size, status bar
 * height, a carrier code and a UUID. getDefaultDeviceInfo reads these once from system services,
 * Build and the utility classes, then caches the result statically so later calls reuse it.
 */
package com.iflytek.mobilex.hybrid.plugin.bean;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.iflytek.mobilex.hybrid.constants.DeviceConstant;
import com.iflytek.mobilex.utils.DeviceUtils;
import com.iflytek.mobilex.utils.ScreenUtils;

public class DeviceInfo implements DeviceConstant {
    private String deviceModelNo;

    private String os;

    private String osVersion;

    private String screenHeight;

    private String screenWidth;

    private String statusBarHeight;

    private String carriers;

    private String uuid;
    /**
     * Null until the first getDefaultDeviceInfo call; after that it holds the instance returned by
     * every later call.
     */
    private static DeviceInfo sDefaultDeviceInfo = null;

    public String getDeviceModelNo() {
        return deviceModelNo;
    }

    public String getOS() {
        return os;
    }

    public String getOSVersion() {
        return osVersion;
    }

    public String getScreenHeight() {
        return screenHeight;
    }

    public String getScreenWidth() {
        return screenWidth;
    }

    public String getStatusBarHeight() {
        return statusBarHeight;
    }

    public String getCarriers() {
        return carriers;
    }

    public String getUUID() {
        return uuid;
    }

    public void setDeviceModelNo(String deviceModelNo) {
        this.deviceModelNo = deviceModelNo;
    }

    public void setOS(String os) {
        this.os = os;
    }

    public void setOSVersion(String OSVersion) {
        this.osVersion = OSVersion;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setStatusBarHeight(String statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public void setCarriers(String carriers) {
        this.carriers = carriers;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    /**
     * The context is used only on the first call. Afterwards the cached object is returned
     * unchanged, so values such as screen width and height are not read again if the display
     * changes.
     */
    public static DeviceInfo getDefaultDeviceInfo(Context context) {
        if (sDefaultDeviceInfo != null) {
            return sDefaultDeviceInfo;
        }
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        DeviceInfo info = new DeviceInfo();
        info.setOS("A");
        info.setCarriers(getCarriers(tm));
        info.setDeviceModelNo(Build.PRODUCT);
        info.setOSVersion(Build.VERSION.RELEASE);
        // Display sizes are ints turned into strings by concatenation with an empty string, so
        // 1920 becomes "1920".
        info.setScreenHeight("" + display.getHeight());
        info.setScreenWidth("" + display.getWidth());
        info.setStatusBarHeight("" + ScreenUtils.getStatusBarHeight(context));
        info.setUUID(DeviceUtils.getUUID(context));

        sDefaultDeviceInfo = info;
        return info;
    }

    /**
     * Maps the SIM operator string to "0" through "3", using the two characters at index 3 and 4
     * as the network code. For example, "46001" gives "01" and returns "2", "46007" returns "1",
     * and an empty or four-character value returns "0".
     */
    private static String getCarriers(TelephonyManager tm) {
        String operatorID = tm.getSimOperator();
        if (TextUtils.isEmpty(operatorID) || operatorID.length() < 5) {
            return "0"; //国家码，运营商码，任意有一个长度不够5，就可以判定为未知运营商
        }

        String nwCode = operatorID.substring(3, 5); // 切割，取移动的运营商代码 46000 46002
        if (nwCode.equals("00") || nwCode.equals("02") || nwCode.equals("07")) {
            return "1";
        } else if (nwCode.equals("01")) {
            return "2";
        } else if ((nwCode.equals("03")) || (nwCode.equals("05"))) {
            return "3";
        }
        // Any network code not listed above, such as "11", falls through to "0", the same result
        // as an absent or too-short operator string.
        return "0";
    }

    @Override
    public String toString() {
        return "DeviceInfo{" +
                "deviceModelNo='" + deviceModelNo + '\'' +
                ", os='" + os + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", screenHeight='" + screenHeight + '\'' +
                ", screenWidth='" + screenWidth + '\'' +
                ", statusBarHeight='" + statusBarHeight + '\'' +
                ", carriers='" + carriers + '\'' +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}
