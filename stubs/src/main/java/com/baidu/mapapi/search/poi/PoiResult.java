/*
 * Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): the places found by a POI search.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiResult extends SearchResult {

    private final List<PoiInfo> pois = new ArrayList<PoiInfo>();
    private final List<CityInfo> suggestCities = new ArrayList<CityInfo>();

    public List<PoiInfo> getAllPoi() {
        return pois;
    }

    public List<CityInfo> getSuggestCityList() {
        return suggestCities;
    }
}
