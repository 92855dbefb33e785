package com.zendemex.client.main.bean;

import java.io.Serializable;

/**
 * 搜索结果list 
 */
public class ResultByScaleListBean implements Serializable{

	public String id;// id代表 汽车/广告/销售/配件/维修等ID
	public String name;
	public String image; //图标
	public String sex;  //男，女 才有
	public String type; //1是服务商家，2是维修商家，3是销售商家 7是用品商家 8是专车特惠
	public String shopName;
	public String mark;   // 商家标注
	public String cartName;   //品牌名称
	/**
	 * near is a String flag; no values are enforced here.
	 */
	public String near; //是否进店
	public String commentScore; //商家星级
	public String locationStreet; //地址
	public String address;
	public String merchantId;       //商家
	/**
	 * lat and lon are Strings; parse them before placing on a map or computing distance.
	 */
	public String lat;
	public String lon;
	public String jl;//距离
	public String saleNum; // 交易量
	public String visitNum;//关注数量;
	public String county; //区域

	public String cartId; // 汽车ID
	public String cartImage; //汽车图片
}
