/*
 * Carries an order's id, number, payment amount and description as serializable strings.
 */
package com.zendemex.client.order.bean;

import java.io.Serializable;

/**
 * 二维码订单实体类
 * 
 */
public class QROrderBean implements Serializable {

	public String carspecialorderId;
	public String orderNum;
	public String payMoney;
	public String description;

}
