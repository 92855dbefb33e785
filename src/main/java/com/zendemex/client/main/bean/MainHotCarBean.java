/*
 * Serializable record of one popular car brand or model; the price bounds are Strings, so
 * comparing or sorting by price needs parsing first.
 */
package com.zendemex.client.main.bean;

import java.io.Serializable;

/**
 * 主页热门车型bean
 */
public class MainHotCarBean implements Serializable{
	
	public String name;//品牌名称
	public String cartTypeId;
	public String image;//品牌图片
	public String maxprice;
	public String minprice;
	public String num;   // 查看此品牌车型总数量 
	public String highprice; // 合资车最高价
	public String lowprice;
	public String cartSubId;
	public String brief;
	public String cartImage;
	public String carModel;
	
}
