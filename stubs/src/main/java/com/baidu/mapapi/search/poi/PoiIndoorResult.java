/*
 * Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): the result of an indoor POI search,
 * which the stand-in never makes.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
