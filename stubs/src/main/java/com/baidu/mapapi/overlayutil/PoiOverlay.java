/*
 * Stand-in for the Baidu map SDK's overlay helper (com.baidu.mapapi.overlayutil): puts one marker per POI
 * of a search result on the map and tells a click on one of them to onPoiClick with the POI's index.
 */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

public class PoiOverlay implements BaiduMap.OnMarkerClickListener {

    private final BaiduMap map;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Integer> poiIndexes = new ArrayList<Integer>();
    private PoiResult result;

    public PoiOverlay(BaiduMap map) {
        this.map = map;
    }

    public void setData(PoiResult result) {
        this.result = result;
    }

    public PoiResult getPoiResult() {
        return result;
    }

    public void addToMap() {
        if (result == null || result.getAllPoi() == null) {
            return;
        }
        List<PoiInfo> pois = result.getAllPoi();
        for (int i = 0; i < pois.size(); i++) {
            if (pois.get(i).location != null) {
                markers.add(map.addOverlay(new MarkerOptions().position(pois.get(i).location)));
                poiIndexes.add(i);
            }
        }
    }

    /** Fits the map to the markers that this overlay added. */
    public void zoomToSpan() {
        if (markers.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (Marker marker : markers) {
            builder.include(marker.getPosition());
        }
        map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
    }

    public boolean onPoiClick(int index) {
        return false;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        int i = markers.indexOf(marker);
        return i >= 0 && onPoiClick(poiIndexes.get(i));
    }
}
