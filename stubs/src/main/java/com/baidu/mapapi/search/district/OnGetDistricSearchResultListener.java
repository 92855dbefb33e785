/*
 * Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): receives the result of a DistrictSearch.
 */
package com.baidu.mapapi.search.district;

public interface OnGetDistricSearchResultListener {

    void onGetDistrictResult(DistrictResult result);
}
