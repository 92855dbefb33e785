package com.zendemex.client.main.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取已选者车信息bean
 */
public class WantCarBean implements Serializable{

	public String cartTypeId; //汽车类型ID 1=合资车 2=自主车
	public String image; //图片
	public String name;  // 标题
	public String wantcarId; // 想要车系id;  0=不限制车系ID
	public String type;   // 0=不限制 1=自主车 2=合资车
	/**
	 * wantcar lists shops for this car choice and is null until assigned.
	 */
	public List<WantCarShopBean> wantcar;
}
