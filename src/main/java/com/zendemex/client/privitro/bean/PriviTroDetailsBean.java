package com.zendemex.client.privitro.bean;

import com.zendemex.client.common.bean.ImagesBean;

import java.io.Serializable;
import java.util.List;

/**
 * @file PriviTroDetailsBean.java
 * @description 专车详情实体类
 */
public class PriviTroDetailsBean implements Serializable {
	/**
	 * All fields are Strings, so numeric ones such as price, bareCar, num, lookNum and saleNum
	 * must be parsed before comparing or calculating.
	 */
	public String merchantId;		// 商家id
	public String payment;			// 实物尾款
	public String city;				// 所在城市
	public String getCarAddress;	// 提车地址
	public String price;			// 价格
	public String bareCar;			// 裸车价
	public String getCarName;		// 名字
	public String num;				// 剩余数量
	/**
	 * Stays null until assigned, so check it before iterating.
	 */
	public List<ImagesBean> list;
	public String configure;		// 配置
	public String instruction;		// 说明
	public String name;
	public String lookNum;			// 查看数量
	public String saleNum;			// 售出数量
	public String carspecialId;		// 车型号id
	public String cartId;
	public String saleTelephone;	// 售车热线
	public String startTime;		// 开售时间
	public String endTime;			// 结束时间
	public String title;
	public String sId;
}
