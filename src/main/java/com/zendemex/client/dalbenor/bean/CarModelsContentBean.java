package com.zendemex.client.dalbenor.bean;

import java.io.Serializable;

/**
 * 车型: one model row of a series, handed between screens under "key".
 */
public class CarModelsContentBean implements Serializable {
	public String cartTypeId;// 车型id
	public String cartSubId;// 车系id
	public String name;// 名称
	public String carModel;// 型号
	public String image;// 图片
	public String lowprice;// 指导低价
	public String highprice;// 指导高价
	public String minprice;// 优惠低价
	public String maxprice;// 优惠高价
}
