/*
 * Plain data holder for the device, server and login settings the app uses. AppConfigLoader fills
 * appKey, os, sourceId, serverAddress, crc, ver, uid, apiUser and apiPwd. It leaves imei, imsi,
 * osVersion and appVersionCode at their defaults of null or 0.
 */
package app.config2;

/**
 * app信息，比如设备码，服务器地址，登录账号密码等。
 *
 */
public class AppInfo {
    /** Access appkey. */
    public String appKey;
    /** IMEI或 phone id. */
    public String imei;
    /** SIM IMSI 码. */
    public String imsi;
    /** AppKey的操作系统,例：IOS,ANDROID. */
    public String os;
    /** Android android系统版本. */
    public String osVersion;
    /** 程序版本号. */
    public int appVersionCode;
    /** 渠道ID. */
    public String sourceId;
    /** 接口地址. */
    public String serverAddress;

    /** crc. */
    public String crc;
    /** 接口版本号. */
    public String ver;
    /** 用户uid. */
    public String uid;

    /**
     * Read from the api_user and api_pwd keys of AppConfig.json.
     */
    public String apiUser;
    public String apiPwd;

    @Override
    public String toString() {
        // Lists every field, with apiUser and apiPwd shown under their JSON key names. Null
        // strings appear as 'null' inside quotes.
        return "AppInfo{" +
                "appKey='" + appKey + '\'' +
                ", imei='" + imei + '\'' +
                ", imsi='" + imsi + '\'' +
                ", os='" + os + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", appVersionCode=" + appVersionCode +
                ", sourceId='" + sourceId + '\'' +
                ", serverAddress='" + serverAddress + '\'' +
                ", crc='" + crc + '\'' +
                ", ver='" + ver + '\'' +
                ", uid='" + uid + '\'' +
                ", api_user='" + apiUser + '\'' +
                ", api_pwd='" + apiPwd + '\'' +
                '}';
    }
}
