/*
 * Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): the city found by a DistrictSearch.
 */
package com.baidu.mapapi.search.district;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class DistrictResult extends SearchResult {

    LatLng centerPt;

    public LatLng getCenterPt() {
        return centerPt;
    }
}
