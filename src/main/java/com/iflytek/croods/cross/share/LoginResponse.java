/*
 * Write-only holder of a signed-in user, filled one setter at a time. gender is an int that starts
 * at 0, so if setGender is never called the response reads as male under the class's own code
 * list.
 */
package com.iflytek.croods.cross.share;

/** The signed-in user of thirdpartyLogin; gender 0 male, 1 female, 2 unknown. */
public class LoginResponse {

    private int platformType;
    private String uid;
    private String nickname;
    private String imageUrl;
    private int gender;

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
