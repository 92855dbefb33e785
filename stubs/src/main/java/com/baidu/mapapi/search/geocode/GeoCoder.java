/*
 * Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): no address index here. The address of a
 * point is built from the location setting's city and district (see LocationClient) and the point itself;
 * the result comes on the main thread.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Locale;

public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        BDLocation here = LocationClient.settingLocation();
        if (option.location != null && here.getCity() != null) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.location = option.location;
            result.addressDetail.city = here.getCity();
            result.addressDetail.district = here.getDistrict();
            result.address = String.format(Locale.US, "%s%s(%.5f,%.5f)", here.getCity(), here.getDistrict(),
                    option.location.latitude, option.location.longitude);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
