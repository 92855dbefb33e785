package com.zendemex.client.dalbenor.bean;

import java.io.Serializable;

/**
 * 汽车品牌: one brand of the brand list; an empty one stands for all brands.
 */
public class CarBrandListBean implements Serializable {
	public String cartId;// 品牌id
	public String name;// 品牌名称
	public String image;// 品牌图片
	public String num;// 在售车型数
}
