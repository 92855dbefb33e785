package com.zendemex.client.search.bean;

import java.io.Serializable;

/**
 * One car inside ShopExhibitionBean.cars; tapping it passes carspecialId to CarDetailsActivity.
 */
public class CarBean implements Serializable{
	//车数据的Bean

	public String image;//车图片
	public String carName;//车名字
	public String bareCar;//裸车
	public String carspecialId;//车的id
}
