package com.zendemex.client.dalbenor.bean;

import java.io.Serializable;

/**
 * 车型: one car type row, handed to the price comparison under "key".
 */
public class CarTypeContentBean implements Serializable {
	public String cartCarId;// 车型id
	public String modelYear;// 年款
	public String content;// 车型描述
	public String gearboxType;// 0 自动, 1 手动
	public String price;// 指导价
	public String minprice;// 最低优惠价
	public String maxprice;// 最高优惠价
	public String image;// 图片
}
