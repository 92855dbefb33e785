/*
 * Loads the app's basic settings from the AppConfig.json asset. loadAppConfig opens the asset and
 * passes the stream to readConfig, which buffers every byte, parses the text as JSON and copies
 * nine string keys into a new AppInfo. That AppInfo is also kept in a static field. Any failure is
 * printed and makes loadAppConfig return null.
 */
package app.config2;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App配置信息.<br>
 * 从assets中的AppConfig.json读取程序需要的基本信息<br>
 *
 */
public final class AppConfigLoader {

    /**
     * Replaced at the start of every readConfig call, so after a failed parse it holds a partly
     * filled AppInfo.
     */
    private static AppInfo appInfo;

    public static AppInfo loadAppConfig(Context context) {
        AssetManager am = context.getAssets();

        AppInfo config = null;

        try {
            // A missing asset, bad JSON or any absent key throws here or inside readConfig, and
            // the catch below turns it into a null result.
            InputStream is = am.open("AppConfig.json");
            config = readConfig(is);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return config;
    }

    private static AppInfo readConfig(InputStream is) throws IOException, JSONException {
        appInfo = new AppInfo();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int data;
        try {

        while ((data = is.read()) != -1) {
            os.write(data);
        }

        // The no-argument toString decodes with the platform default charset.
        String jsonString = os.toString();
        JSONObject json = new JSONObject(jsonString);
        appInfo.serverAddress = (json.getString("server_address"));
        appInfo.os = (json.getString("os"));
        appInfo.crc = (json.getString("crc"));
        appInfo.appKey = (json.getString("app_key"));
        appInfo.sourceId = (json.getString("source_id"));
        appInfo.ver = (json.getString("ver"));
        appInfo.uid = (json.getString("uid"));
        appInfo.apiUser = (json.getString("api_user"));
        appInfo.apiPwd = (json.getString("api_pwd"));
        } finally {
            os.close();
            is.close();
        }
        return appInfo;
    }

}
