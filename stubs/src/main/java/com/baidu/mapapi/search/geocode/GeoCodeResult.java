/*
 * Stand-in for the Baidu map search SDK (com.baidu.mapapi.search): the result of an address-to-point
 * search, which the code never asks for.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
