/*
 * Serializable data holder with no behavior; unlike AuthenticationShopBean, sex, shopValidate and
 * merchantId are ints here, and images holds ShopImg entries.
 */
package com.zendemex.client.personinfo.bean;

import java.io.Serializable;
import java.util.List;

public class ShopInfoBean implements Serializable {
	public String name;
	public String photo;
	public String bigphoto;
	public int sex;
	public String telephone;
	public String shopName;
	public String address;
	public String lat;
	public String lon;
	public String sId;
	public int shopValidate;
	public int chatState;
	public int merchantId;
	public List<ShopImg> images;
}
