/*
 * Returns the first or second "#"-separated part of the manifest's EASEMOB_APPKEY meta-data as
 * organization or app name, rereading the package metadata on every call.
 */
package util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The chat app key of the manifest ("org#app", meta-data EASEMOB_APPKEY), split into its parts.
 */
public class AppInfoManager {

    private static AppInfoManager instance;

    public static synchronized AppInfoManager getInstance() {
        if (instance == null) {
            instance = new AppInfoManager();
        }
        return instance;
    }

    public String getOrgName(Context context) {
        return part(context, 0);
    }

    public String getAppName(Context context) {
        return part(context, 1);
    }

    private String part(Context context, int index) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            String key = data == null ? null : data.getString("EASEMOB_APPKEY");
            // A missing meta-data bundle or key, or an unknown package, yields an empty string
            // rather than null.
            if (key == null) {
                return "";
            }
            String[] parts = key.split("#");
            // A key without "#" gives one part, so the app name comes back empty.
            return index < parts.length ? parts[index] : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
