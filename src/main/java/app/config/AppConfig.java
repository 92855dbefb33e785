/*
 * Static settings for the wallet client: partner id, API host, debug flag and theme color, read
 * through static getters.
 */
package app.config;

/**
 * FileName: AppConfig
 * Description: 配置类
 */
public class AppConfig {
    /**
     * 合作商户ID
     */
    private static String partnerId = "your-partner-id";
    /**
     * API 域名
     */
    private static String apiHost = "https://api.paywallet.example/";

    /**
     * 是否为debug 模式
     */
    public static boolean debugMode = false;

    /**
     * APP主题色
     */
    private static String themeColor = "#157efb";
    private static String themeColorAlt = "#157efb";


    public static String getThemeColor() {
        return themeColor;
    }

    public static String getPartnerId() {
        return partnerId;
    }

    /**
     * ApiUrls copies this into its base address once, so the host used by requests stays the same
     * after that.
     */
    public static String getApiHost() {
        return apiHost;
    }
}
