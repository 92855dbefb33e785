package app.storage;

import android.os.Environment;

/**
 * <p/>
 * app的存储文件 等等
 */
public class AppPaths {

    // APP存储卡所有目录
    public static final String appDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/ZendeMexClient";
    //图片目录
    public static final String photoDir = appDir + "/.photo";
    //城市数据库
    public static final String cityDbFile = appDir + "/city.db";
    //日志文件
    public static final String logFile = appDir + "/log.txt";
    //图标目录
    public static final String iconDir = appDir + "/icon";

    // LOG信息目录
    public static final String logDir = appDir + "/log";

}
