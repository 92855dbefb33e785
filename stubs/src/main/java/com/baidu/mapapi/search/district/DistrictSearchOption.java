/*
 * Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): asks for a city by name.
 */
package com.baidu.mapapi.search.district;

public class DistrictSearchOption {

    String cityName;

    public DistrictSearchOption cityName(String cityName) {
        this.cityName = cityName;
        return this;
    }
}
