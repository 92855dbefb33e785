package com.zendemex.client.order.bean;

import java.io.Serializable;

/**
 * 
 * 买的车订单列表
 * 
 */
public class NewBuyCarOrderBean implements Serializable {

	/**
	 * ustate "0" shows the pay button, "1" the deposit-paid note, and 2 or higher the confirmed
	 * pickup time.
	 */
	public String createTime;// 创建时间
	public String ustate;// 用户端用户状态
	public String orderNum;// 订单号
	public String carspecialorderId;// 订单id
	public String title;// 车类型
	public String name;// 车名称
	public String getCarName;// 提车管家名称
	public String getCarAddress;// 交车地址
	public String getCarTime;// 交车时间
	public String description;
	public String type;
	public String carMoney;// 车金额
	public String payment;// 支付金额
	public String paytime; // 支付时间

	public String photo; // 购车管家头像
	public String sex;
	public String uname;
	public String telephone;
	public String sId;

}
