/*
 * Stand-in for the ShareSDK social sharing SDK (cn.sharesdk): no social platform is reached from here. An
 * action reports its outcome to the listener at once, on the calling thread, from settings (system
 * properties): "sharesdk.client.valid" = true makes a share complete (else it fails, as with no client
 * installed); a user query completes only with a valid client and a "sharesdk.openid" to hand back.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    // the actions told to the listener (own values)
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    public void share(ShareParams params) {
        if (listener == null) {
            return;
        }
        if (clientValid()) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        } else {
            listener.onError(this, ACTION_SHARE, new IllegalStateException(name + ": no client to share with"));
        }
    }

    public void showUser(String account) {
        if (listener == null) {
            return;
        }
        String openid = System.getProperty("sharesdk.openid");
        if (clientValid() && openid != null && !openid.isEmpty()) {
            HashMap<String, Object> res = new HashMap<String, Object>();
            res.put("openid", openid);
            listener.onComplete(this, ACTION_USER_INFOR, res);
        } else {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(name + ": no authorised user"));
        }
    }

    private static boolean clientValid() {
        return Boolean.parseBoolean(System.getProperty("sharesdk.client.valid", "false"));
    }

    /** What to share; the stand-in keeps it as given. */
    public static class ShareParams {

        String title;
        String titleUrl;
        String text;
        String imageUrl;
        String url;
        String site;
        String siteUrl;
        int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
