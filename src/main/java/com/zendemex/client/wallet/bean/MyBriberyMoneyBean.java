package com.zendemex.client.wallet.bean;

import java.io.Serializable;

public class MyBriberyMoneyBean implements Serializable{

	public String cartId;//购物车id
	public String image;//图片
	public String isUse;//是否可用
	/**
	 * The amount is kept as a String; parse it before doing any arithmetic.
	 */
	public String money;//金额
	public String name;//名称
	public String redPackedMsg;//描述信息
	public String redPackedTitle;//标题

}
