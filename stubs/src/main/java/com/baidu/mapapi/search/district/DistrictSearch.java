/*
 * Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): the only city known here is the location
 * setting's (see LocationClient). A search for it (with or without a trailing "市") finds it, centred on
 * the setting's point; any other name is not found. The result comes on the main thread.
 */
package com.baidu.mapapi.search.district;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class DistrictSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetDistricSearchResultListener listener;
    private boolean destroyed;

    private DistrictSearch() {
    }

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchDistrict(DistrictSearchOption option) {
        final DistrictResult result = new DistrictResult();
        BDLocation here = LocationClient.settingLocation();
        if (option.cityName != null && here.getCity() != null
                && bare(option.cityName).equals(bare(here.getCity())) && !bare(option.cityName).isEmpty()) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.centerPt = new LatLng(here.getLatitude(), here.getLongitude());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetDistrictResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }

    private static String bare(String city) {
        String name = city.trim();
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }
}
