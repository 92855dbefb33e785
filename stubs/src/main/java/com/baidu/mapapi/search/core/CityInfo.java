/*
 * Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): a city suggested for a keyword.
 */
package com.baidu.mapapi.search.core;

public class CityInfo {

    public String city;
}
