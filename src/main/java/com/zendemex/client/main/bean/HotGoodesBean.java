/*
 * Serializable record for one product entry; prices, points, counts and times are all Strings, so
 * any arithmetic on them needs parsing first.
 */
package com.zendemex.client.main.bean;

import java.io.Serializable;

/**
 * 精品商品
 */
public class HotGoodesBean implements Serializable {

	public String goodsType;
	public String toTime;
	public String fromTime;
	public String name;
	public String image;
	public String content;
	public String instruction;
	public String integral;
	public String num;
	public String mallgoodsId;
	public String money;
}
