/*
 * Lazily created singleton keeping failed red-packet request records in memory: createErrorLog
 * only builds one, and save stores it, keeps the newest 50 and logs it.
 */
package util;

import com.easemob.redpacketsdk.bean.ErrorLogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the last failed red-packet requests (at most MAX_LOGS) and when the latest request started.
 */
public class ErrorLogManager {

    private static final int MAX_LOGS = 50;

    private static ErrorLogManager instance;

    private final List<ErrorLogBean> logs = new ArrayList<>();
    private long lastRequestTime;

    public static synchronized ErrorLogManager getInstance() {
        if (instance == null) {
            instance = new ErrorLogManager();
        }
        return instance;
    }

    public void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }

    public ErrorLogBean createErrorLog(String event, String url, String time, String message) {
        ErrorLogBean bean = new ErrorLogBean();
        bean.event = event;
        bean.url = url;
        bean.time = time;
        bean.message = message;
        return bean;
    }

    public synchronized void save(ErrorLogBean bean) {
        logs.add(bean);
        // The 51st record pushes out index 0, the oldest.
        if (logs.size() > MAX_LOGS) {
            logs.remove(0);
        }
        // Logged under tag RPErrorLog as event, url and message separated by spaces; a null field
        // prints as "null".
        Logger.error("RPErrorLog", bean.event + " " + bean.url + " " + bean.message);
    }
}
