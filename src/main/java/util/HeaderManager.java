/*
 * Builds a new header map per call from SettingsStore's current token and device id, so a renewed
 * token reaches the next request.
 */
package util;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers of every red-packet request: the token and this device's id.
 */
public class HeaderManager {

    private static HeaderManager instance;

    public static synchronized HeaderManager getInstance() {
        if (instance == null) {
            instance = new HeaderManager();
        }
        return instance;
    }

    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("x-auth-token", SettingsStore.getInstance().getRpToken());
        // A random UUID, created once per process and reused.
        headers.put("device-id", SettingsStore.getInstance().getDeviceId());
        return headers;
    }
}
