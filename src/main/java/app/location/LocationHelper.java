/*
 * Runs one location fix through the Baidu location client and records the city and coordinates in
 * the application-wide city, the main activity's filter condition and the stored preferences.
 * start() registers the receiver, applies the options and starts the client, then starts a thread
 * that treats the attempt as failed after the timeout. The receiver and the timeout thread both go
 * through the synchronized claim(), so whichever gets there first writes the result and notifies
 * the callback, and the other does nothing. Because locating is set true only in the constructor,
 * each helper yields at most one result.
 */
package app.location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.main.activity.MainActivity;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.StringChecks;
import location.AppPreferences;

public class LocationHelper {
    /**
     * Used as the log tag when a failed location type is written to the file log.
     */
    private String tag = "BaiduLacation";
    private MainActivity activity;
    private LocationClient client = null;
    /**
     * A single receiver instance, so stop() unregisters the same object that start() registered.
     */
    private BDLocationListener receiver = new LocationReceiver();
    private LocationCallback listener;
    /**
     * True until the first claim(). It is never reset, so a second start() on the same helper
     * records nothing.
     */
    private boolean locating;

    public LocationHelper(MainActivity activity) {
        this.activity = activity;
        client = new LocationClient(activity);
        locating = true;
    }

    public void setCallback(LocationCallback listener) {
        this.listener = listener;
    }

    /**
     * Atomically flips locating from true to false. Only the first caller gets true. This stops a
     * late location arriving after the timeout from overwriting the failure values, and stops the
     * reverse as well.
     */
    private synchronized boolean claim() {
        if (!locating) {
            return false;
        }
        locating = false;
        return true;
    }

    public void start() {
        client.registerLocationListener(receiver);
        // Options are set after registering the receiver and before client.start(), so the single
        // request uses them.
        configure();
        client.start();
        // 5秒内未收到定位结果则按定位失败处理
        new Thread() {
            @Override
            public void run() {
                try {
                    // The sleep always runs in full. If the receiver has already claimed, claim()
                    // returns false here and the thread ends without touching any state.
                    sleep(5000);
                    if (LocationHelper.this.claim()) {
                        LocationHelper.this.locating = false;
                        LocationHelper.this.stop();

                        // The timeout stores the same empty values as the receiver's no-city
                        // branch, and sets location to "1".
                        SoftApplication.instance.saveCity("");
                        SoftApplication.city.city = "";
                        activity.filterCondition.location = "1";

                        AppPreferences.getInstance(activity).saveLatitude("");
                        AppPreferences.getInstance(activity).saveLongitude("");

                        // The listener is optional and is called on this background thread, not
                        // the UI thread. Here the client is stopped before the listener runs.
                        if (listener != null) {
                            listener.onFinished();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Detaches the receiver from the client and stops the client.
     */
    public void stop() {
        if (client != null) {
            client.unRegisterLocationListener(receiver);
            client.stop();
        }
    }

    private void configure() {
        LocationClientOption option = new LocationClientOption();

        //设置定位模式：高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //设置返回经纬度坐标类型，bd09ll：百度经纬度坐标
        option.setCoorType("bd09ll");
        //设置发起定位请求的间隔，0代表单次定位
        option.setScanSpan(0);

        //设置使用gps
        option.setOpenGps(true);
        //设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);

        //设置是否在stop的时候杀死定位进程
        option.setIgnoreKillProcess(false);

        // The receiver reads location.getCity(), and in the Baidu SDK the city is filled in only
        // when address information is requested.
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);

        option.SetIgnoreCacheException(false);

        //设置是否需要过滤GPS仿真结果
        option.setEnableSimulateGps(false);

        client.setLocOption(option);
    }

    public interface LocationCallback {
        void onFinished();
    }

    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only the first of this callback and the timeout thread proceeds.
            if (LocationHelper.this.claim()) {
                locating = false;
                StringBuffer sb = new StringBuffer(256);
                // These error types are only logged, at level 4. The city check below still
                // decides what is stored.
                if (location.getLocType() == BDLocation.TypeServerError) {
                    sb.append("\ndescribe : ");
                    sb.append("服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因");
                    FileLogger.log(tag, 4, sb.toString());
                } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
                    sb.append("\ndescribe : ");
                    sb.append("网络不同导致定位失败，请检查网络是否通畅");
                    FileLogger.log(tag, 4, sb.toString());
                } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
                    sb.append("\ndescribe : ");
                    sb.append("无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机");
                    FileLogger.log(tag, 4, sb.toString());
                }

                String city = location.getCity();
                // A non-empty city counts as success: it stores the city, location "2" and the
                // coordinates as text, for example a latitude of 39.9 is saved as "39.9".
                if (!StringChecks.isEmpty(city)) {
                    SoftApplication.instance.saveCity(city);
                    SoftApplication.city.city = city;
                    activity.filterCondition.location = "2";

                    AppPreferences.getInstance(activity).saveLatitude(String.valueOf(
                            location.getLatitude()));
                    AppPreferences.getInstance(activity).saveLongitude(String.valueOf(
                            location.getLongitude()));
                } else {
                    SoftApplication.instance.saveCity("");
                    SoftApplication.city.city = "";
                    activity.filterCondition.location = "1";

                    AppPreferences.getInstance(activity).saveLatitude("");
                    AppPreferences.getInstance(activity).saveLongitude("");
                }

                // Unlike the timeout path, the listener here runs before stop().
                if (listener != null) {
                    listener.onFinished();
                }

                stop();
            }
        }
    }
}
