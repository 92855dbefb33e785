/*
 * Serializable record for one shop listing on the home screen, with location, counts and a nested
 * list of sign-count records. Every scalar is a String, including the coordinates and the paging
 * values, so numeric use of any of them needs parsing first.
 */
package com.zendemex.client.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 主页询价bean
 */
public class MainHomeBuyCarBean implements Serializable{

	public String sId;
	public String sName;
	public String photo;
	public String address;
	public String length;
	public List<HomeBuyCarSign> sign;
	public String commentNum;    //评论量
	public String lat;
	public String lon;
	public String shopValidate; // 是否验证
	public String shopName; // 商家名称
	public String saleNum;		// 成交量
	public String uId;
	public String wantcarId;
	public String cityNo; // 城市编号
	
	public String pageIndex; // 客户端自添加数据 页数
	public String pageSize;  // 客户自添加数据  一页多少条;
}
