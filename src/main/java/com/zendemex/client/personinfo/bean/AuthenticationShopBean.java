/*
 * Plain serializable data holder with twelve public String fields, coordinates included, and no
 * behavior; AuthenticationShopResponse carries one.
 */
package com.zendemex.client.personinfo.bean;

import java.io.Serializable;

public class AuthenticationShopBean implements Serializable{

	public String merchantId;
	public String name;
	public String lat;
	public String lon;
	public String shopName;
	public String telephone;
	public String address;
	public String brief;
	public String shopValidate;
	public String shopFail;
	public String shopImage;
	public String image;
}
