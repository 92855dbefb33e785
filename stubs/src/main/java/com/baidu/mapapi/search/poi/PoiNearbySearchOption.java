/*
 * Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): a keyword search around a point.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {

    LatLng location;
    String keyword;
    int radius;
    int pageCapacity = 10;
    int pageNum;

    public PoiNearbySearchOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public PoiNearbySearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    /**
     * Ignored by this stub's PoiSearch, whereas the Baidu SDK limits a nearby search to this
     * radius around the point.
     */
    public PoiNearbySearchOption radius(int radius) {
        this.radius = radius;
        return this;
    }

    public PoiNearbySearchOption pageCapacity(int capacity) {
        this.pageCapacity = capacity;
        return this;
    }

    public PoiNearbySearchOption pageNum(int num) {
        this.pageNum = num;
        return this;
    }
}
