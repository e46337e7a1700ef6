// Stand-in for ShareSDK (cn.sharesdk.framework.Platform), a share and sign-in service: plain stand-in, nothing leaves
// the device. authorize/showUser sign the user in with a local account of this platform; share completes when the
// params carry something to share (text, title, url or image) and fails otherwise. Results go to the listener at once.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_MUSIC = 5;
    public static final int SHARE_VIDEO = 6;
    public static final int SHARE_FILE = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** false: use the platform's client app when installed (no effect here). */
    public void SSOSetting(boolean disabled) {
    }

    public boolean isAuthValid() {
        return db.getUserId() != null;
    }

    public void authorize() {
        db.signIn(name);
        if (listener != null) {
            listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
        }
    }

    /**
     * The account argument is ignored, so the signed-in local user is always reported, whereas
     * ShareSDK fetches the named account's info when one is given.
     */
    public void showUser(String account) {
        if (!isAuthValid()) {
            db.signIn(name);
        }
        HashMap<String, Object> user = new HashMap<String, Object>();
        user.put("id", db.getUserId());
        user.put("nickname", db.getUserName());
        if (listener != null) {
            listener.onComplete(this, ACTION_USER_INFOR, user);
        }
    }

    public void share(ShareParams params) {
        // Without a listener this stub does nothing at all, unlike ShareSDK, which still carries
        // out the share.
        if (listener == null) {
            return;
        }
        if (params.isEmpty()) {
            listener.onError(this, ACTION_SHARE, new IllegalArgumentException("nothing to share"));
        } else {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    public static class ShareParams {

        private final HashMap<String, Object> values = new HashMap<String, Object>();

        private boolean isEmpty() {
            return values.get("text") == null && values.get("title") == null && values.get("url") == null
                    && values.get("imageUrl") == null && values.get("imagePath") == null;
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setMusicUrl(String musicUrl) {
            values.put("musicUrl", musicUrl);
        }

        public void setFilePath(String filePath) {
            values.put("filePath", filePath);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }
    }
}
