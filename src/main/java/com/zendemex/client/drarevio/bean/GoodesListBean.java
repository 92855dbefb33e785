package com.zendemex.client.drarevio.bean;

import java.io.Serializable;

/**
 * 商品列表Bean对象
 */
public class GoodesListBean implements Serializable{

	// 开始时间
	public String fromTime;
	
	// 结束时间
	public String toTime;
	
	// 产品图标
	public String image;
	
	// 产品名字
	public String name;
	
	// 积分
	public String integral;
	
	// 简介内容
	public String content;

	// 商品id
	public String mallgoodsId;
	
	// 数量
	public String num;
	
	// 钱
	public String money;
	
	// 商品类型
	public String goodsType;
	
	// 说明内容
	public String instruction;
}
