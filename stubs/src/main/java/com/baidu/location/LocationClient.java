/*
 * Stand-in for the Baidu location SDK (com.baidu.location): no positioning runs here. The location
 * comes from a setting, the system properties "baidu.location.lat", "baidu.location.lng",
 * "baidu.location.city" and "baidu.location.district" (defaults: 39.915, 116.404, 北京市, empty),
 * and is reported to the registered listeners on the main thread after start().
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        final BDLocation fix = settingLocation();
        final BDLocation location = option.needAddress ? fix : new BDLocation(fix.getLocType(),
                fix.getLatitude(), fix.getLongitude(), null, null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // a copy, as a listener may unregister itself while being called
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    /** Drops a report that start() has not delivered yet. */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Stand-in only: the location that the setting gives (also used by the map search stand-ins). */
    public static BDLocation settingLocation() {
        String city = System.getProperty("baidu.location.city", "北京市");
        String district = System.getProperty("baidu.location.district", "");
        try {
            double lat = Double.parseDouble(System.getProperty("baidu.location.lat", "39.915"));
            double lng = Double.parseDouble(System.getProperty("baidu.location.lng", "116.404"));
            return new BDLocation(BDLocation.TypeNetWorkLocation, lat, lng, city, district);
        } catch (NumberFormatException e) {
            return new BDLocation(BDLocation.TypeCriteriaException, 0, 0, null, null);
        }
    }
}
