/*
 * Serializable record of one brand entry: image, name, extras, car id and type.
 */
package com.zendemex.client.main.bean;

import java.io.Serializable;

/**
 * 热门品牌bean
 */
public class HotBrandBean implements Serializable{

	public String image;
	public String name;
	public String extras;
	public String cartId;
	public String type;
}
