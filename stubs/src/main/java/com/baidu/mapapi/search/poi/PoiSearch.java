/*
 * Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): no place index here. A search finds one
 * place named by the request's keyword, at the location setting (see LocationClient) for a city search, at
 * the request's point for a nearby one; it fills the first page (page 0), later pages are empty. Details
 * are answered for the places that this instance has found. Results come on the main thread.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.HashMap;
import java.util.Map;

public class PoiSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, PoiInfo> found = new HashMap<String, PoiInfo>();
    private OnGetPoiSearchResultListener listener;
    private boolean destroyed;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        BDLocation here = LocationClient.settingLocation();
        deliver(find(option.keyword, option.city, here.getDistrict(),
                new LatLng(here.getLatitude(), here.getLongitude()), option.pageNum, option.pageCapacity));
        return true;
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        BDLocation here = LocationClient.settingLocation();
        LatLng point = option.location != null ? option.location
                : new LatLng(here.getLatitude(), here.getLongitude());
        deliver(find(option.keyword, here.getCity(), here.getDistrict(), point, option.pageNum,
                option.pageCapacity));
        return true;
    }

    public boolean searchPoiDetail(PoiDetailSearchOption option) {
        final PoiDetailResult result = new PoiDetailResult();
        PoiInfo info = option.uid != null ? found.get(option.uid) : null;
        if (info != null) {
            result.error = SearchResult.ERRORNO.NO_ERROR;
            result.name = info.name;
            result.address = info.address;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiDetailResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }

    private PoiResult find(String keyword, String city, String district, LatLng point, int page, int capacity) {
        PoiResult result = new PoiResult();
        if (keyword == null || keyword.trim().isEmpty() || city == null || city.isEmpty()) {
            return result;
        }
        result.error = SearchResult.ERRORNO.NO_ERROR;
        if (page == 0 && capacity > 0) {
            PoiInfo info = new PoiInfo();
            info.name = keyword.trim();
            info.city = city;
            info.address = city + (district != null ? district : "");
            info.location = point;
            // The Baidu SDK returns the service's own id for a place, but here the uid is built
            // from the name and point, so repeating a search for the same keyword at the same
            // point gives the same uid and replaces the earlier entry in found.
            info.uid = info.name + "@" + point.latitude + "," + point.longitude;
            found.put(info.uid, info);
            result.getAllPoi().add(info);
        }
        return result;
    }

    private void deliver(final PoiResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }
}
