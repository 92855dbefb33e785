package com.zendemex.client.dalbenor.bean;

import java.util.List;

/**
 * 汽车品牌: a letter group of brands on the brand screen (sortLetters, carBrandListBeans); the
 * brand list parsed by CarBrandParser fills the brand's own fields.
 */
public class CarBrandBean {
	public String sortLetters;// 分组字母
	public List<CarBrandListBean> carBrandListBeans;// 该字母下的品牌

	public String cartId;// 品牌id
	public String name;// 品牌名称
	public String image;// 品牌图片
	public String num;// 在售车型数
	public String isGirlDrive;// 是否支持女司机
}
