/*
 * Serializable record for one merchant on the map list, with brand and distance details as Strings
 * and its individual stores nested in shops.
 */
package com.zendemex.client.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 地图列表bean
 */
public class MapListBean implements Serializable{

	public String merchantId;   // 商家ID
	public String merchantName; // 商家名
	public String shopNum; 	  //旗下门店
	public String address;
	public String cartId;   //品牌ID
	public String cartImage; //品牌图片
	public String cartName;//品牌名称
	public String jl;
	public String visitNum;//关注数量;
	public String near;//进店
	
	public List<MapListShopsBean> shops;
}
