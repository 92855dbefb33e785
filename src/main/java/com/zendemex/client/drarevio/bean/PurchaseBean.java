package com.zendemex.client.drarevio.bean;

import java.io.Serializable;

/**
 * 我的商品明细Bean对象
 */
public class PurchaseBean implements Serializable{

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

	// 商品Id
	public String mallgoodsId;
	
	// 数量
	public String num;
	
	// 金额
	public String money;
	
	// 商品类型
	public String goodsType;
	
	// 说明内容
	public String instruction;
	
	// 商品状态
	public String state;
	
	// 收件人
	public String username;
	
	// 手机号
	public String telephone;
	
	// 地址
	public String address;
	
	// 创建时间
	public String createTime;
}
