/*
 * Flat serializable record of one test drive's details, with every field a public string, scores
 * and coordinates included.
 */
package com.zendemex.client.order.bean;

import java.io.Serializable;

/**
 * 试驾订单详情实体类
 * 
 */
public class TestDriveDetailsBean implements Serializable {

	public String address;
	public String AT_MT;
	public String cancelcontent;
	public String carcontent;
	public String cardriveId;
	public String sId;
	public String cartTypeId;
	public String cartTypeName;
	public String carscore;
	public String createTime;
	public String driveTime;
	public String drivegirlId;
	public String girlname;
	/**
	 * lat, length and lon are stored as text, so any reader must parse them before doing
	 * arithmetic with them.
	 */
	public String lat;
	public String length;
	public String lon;
	public String orderNum;
	public String photo;
	public String pushNum;
	public String serverTime;
	public String sex;
	public String shopcontent;
	public String shopName;
	public String shopscore;
	public String shopValidate;
	public String star;
	public String state;
	public String telephone;
	public String ustate;
	public String name;

}
