package com.zendemex.client.privitro.bean;

import java.io.Serializable;

/**
 * @file PayCashierBean.java
 * @description 专车收银台实体类
 */
public class PayCashierBean implements Serializable {
	/**
	 * Every field, including payMoney, is a String, so parse amounts before doing arithmetic.
	 */
	public String payMoney;			// 支付金额
	public String description;		// 物品描述
	public String carspecialorderId;// 订单id
	public String orderNum;			// 订单号
}
