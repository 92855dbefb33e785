/*
 * Serializable holder of a user's order counts; unlike most beans here the counts are ints, so
 * unset ones read as 0.
 */
package com.zendemex.client.main.bean;

import java.io.Serializable;

/**
 * 订单数量
 */
public class OrderNumBean implements Serializable{

	public String uId;
	public int inquiryNum; // 询价订单数量
	public int specialNum; // 代客专车订单
	public int driveNum; // 试驾订单数量
	
}
