// Stand-in for ShareSDK (cn.sharesdk.framework.PlatformDb): the signed-in user of a platform. The stand-in's sign-in
// gives a local account of the platform on this device.
package cn.sharesdk.framework;

import android.os.Build;

public class PlatformDb {

    private String userId;
    private String userName;
    private String userIcon;
    private String userGender;

    void signIn(String platform) {
        userId = platform + "-" + Build.FINGERPRINT.hashCode();
        userName = platform + "用户";
        userIcon = "";
        userGender = null;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserGender() {
        return userGender;
    }
}
