package com.zendemex.client.order.bean;

import java.io.Serializable;

/**
 * 特价订单列表实体类
 * 
 */
public class BuyCarOrderBean implements Serializable {

	/**
	 * All fields are strings; the order adapter parses ustate as an integer.
	 */
	public String carspecialorderId;
	public String name; // 车型名
	public String title; // 车型级别
	public String createTime; // 提车时间
	public String ustate; // 订单状态
	public String orderNum; // 订单号
	public String type; // 0特价车 1买的车 2:4S店铺

}
