/*
 * Top-level map result: merchant and shop totals plus the list of merchant entries.
 */
package com.zendemex.client.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 地图列表Bean
 */
public class MapShopListBean implements Serializable {

	public String merchantNum;
	public String shopNum;
	public List<MapListBean> list;
}
