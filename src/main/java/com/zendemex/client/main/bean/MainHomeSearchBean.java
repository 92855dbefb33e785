package com.zendemex.client.main.bean;

import java.io.Serializable;

/**
 * 主页搜索列表bean
 */
public class MainHomeSearchBean implements Serializable {

	public String id;      // id代表 汽车/广告/销售/配件/维修等ID
	public String name;
	public String image;   // 商家头像
	public String shopName; // 商家昵称
	public String type;    // 销售/机构
	public String sex;     // 男 女,如果是机构则为null;
	public String follow;  // 1 有关注的为男,否则为女,男为绿色,女为红色
	public String champion; // 1是服务 2专家 3诚信
	public String saleNum; // 成交量
	public String recommend; // 推荐给别人的数量
	/**
	 * jl is kept as a String as received.
	 */
	public String jl;
	public String cartId; // 汽车ID
	public String cartImage; // 汽车图标
	public String address; // 商家地址
	public String lat;
	public String lon;
	public String commentScore; // 星级
	public String nice;  //好评度
	public String location; // 当前位置
	public String cartTypeId; // 汽车类型
	/**
	 * searchWord and searchType share the same meaning but are set independently; no link between
	 * them is enforced here.
	 */
	public String searchWord; // 搜索条件分类主要是 销售 服务 维修
	public String searchType; // 搜索条件分类主要是 销售 服务 维修
	public String uId;	// 销售商家ID
	public String county; // 区县
	public String merchantId;
	
}
