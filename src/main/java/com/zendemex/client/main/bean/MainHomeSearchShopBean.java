/*
 * Serializable record for an expanded search result: one merchant's summary fields plus the
 * entries in shops, each a MainHomeSearchDescribeBean.
 */
package com.zendemex.client.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 主页搜索列表展开后
 */
public class MainHomeSearchShopBean implements Serializable {

	public String merchantId; // 商家ID
	public String shopName;
	public String address;
	public String cartImage;
	public String jl;
	public String visitNum;//关注数量;
	public String shopNum; // 旗下门店/订单总数量
	public List<MainHomeSearchDescribeBean> shops; // 商家内容
}
