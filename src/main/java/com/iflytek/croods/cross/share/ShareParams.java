/*
 * Read-only view of the share content: ten String fields, each returned as stored by its getter.
 * No setter or constructor fills them, so a fresh instance answers null from every getter.
 * ShareRequest hands out such an instance when its own field is empty, so callers must handle null
 * for each field.
 */
package com.iflytek.croods.cross.share;

/** What the page shares; shareType is a ShareType name, filePath and imagePath may be crossfile:// URLs. */
public class ShareParams {

    private String shareTitle;
    private String shareText;
    private String shareType;
    private String shareUrl;
    private String shareTitleUrl;
    private String shareSite;
    private String shareSiteUrl;
    private String shareMusicUrl;
    private String filePath;
    private String imagePath;

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareText() {
        return shareText;
    }

    public String getShareType() {
        return shareType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareTitleUrl() {
        return shareTitleUrl;
    }

    public String getShareSite() {
        return shareSite;
    }

    public String getShareSiteUrl() {
        return shareSiteUrl;
    }

    public String getShareMusicUrl() {
        return shareMusicUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
