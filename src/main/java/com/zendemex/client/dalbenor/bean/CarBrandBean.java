package com.zendemex.client.dalbenor.bean;

import java.util.List;

/**
 * 汽车品牌: a letter group of brands on the brand screen (sortLetters, carBrandListBeans).
 */
public class CarBrandBean {
	public String sortLetters;// 分组字母
	public List<CarBrandListBean> carBrandListBeans;// 该字母下的品牌
}
