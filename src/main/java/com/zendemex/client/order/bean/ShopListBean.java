/*
 * Serializable shop agent record that supplies the rows of ShopListAdapter.
 */
package com.zendemex.client.order.bean;

import java.io.Serializable;

/**
 * 店铺列表实体类
 * 
 */
public class ShopListBean implements Serializable {

	/**
	 * Starts false, so each shop first shows as unselected.
	 */
	public boolean flag = false;
	public String shopId;
	public String shopName;
	public String name;
	public String sex;
	public String star;
	public String photo;
	public String length;
	public String isSign;
	public String shopValidate;

}
