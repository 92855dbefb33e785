package com.zendemex.client.zenteren.bean;

import java.io.Serializable;

/**
 * One shop's quote for an inquiry. Flags use 1 for yes and 2 for no, and all numbers arrive as
 * strings.
 */
public class ZenteRenShopOfferBean implements Serializable {
	public String savePrice;       //节约的金额
	public String name;            //用户的名字
	public String sex;             //用户的性别
	public String content;         //用户的评价
	public String shopName;        //卖场的名字
	public String createTime;        //报价时间
	public String price;           //报价的金额
	public String shopValidate;    //用户等级 是否是卖场的认证 1是  2否
	public String telephone;       //卖场的电话
	public String distance;        //距离
	public String sId;			   //卖场的id
	public String photo;		   //卖场的头像
	public String isSign;		   //是否是NPS店铺 1是 2否
	public String bareCar;         //是否可以裸车出售 1 是 没有设置 2否
	public String useTime;         //裸车出售时间
}
