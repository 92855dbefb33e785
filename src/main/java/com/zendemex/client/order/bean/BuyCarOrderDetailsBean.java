/*
 * Holds one special-order detail record as public string fields, with no logic of its own, and is
 * Serializable so an instance can be written whole through Java serialization.
 */
package com.zendemex.client.order.bean;

import java.io.Serializable;

/**
 * 特价单详情实体类
 * 
 */
public class BuyCarOrderDetailsBean implements Serializable {
	/**
	 * Shares its name with the id field of the list beans and QROrderBean.
	 */
	public String carspecialorderId;
	public String type;
	public String title;// 车的类别
	public String carName;// 车的名称
	public String orderNum;
	public String createTime;
	public String payMoney;
	public String paytime;

	public String name;
	public String photo;
	public String sex;
	public String telephone;
	public String getCarName;
	public String getCarAddress;
	public String getCarTime;
	public String buyCity;
	public String buyType;
	public String buyTime;
	public String description;
	public String shopName;
	public String star;
	public String carMoney;
	public String carspecialId;
	public String comment;
	public String shopValidate;
	public String sstate;
	public String commentword;
	/**
	 * Kept as a raw string; nothing here parses or checks it.
	 */
	public String ustate;
	public String sId;
	public String canceltype;
	public String cancelcontent;

}
