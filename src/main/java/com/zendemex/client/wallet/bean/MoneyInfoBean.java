package com.zendemex.client.wallet.bean;

import java.io.Serializable;

public class MoneyInfoBean implements Serializable{
	
	public double money;//账户总余额
	public double useMoney;//可用资金
	
	public String tradeorder;//交易流水号
	public String transferWX;//微信转账号
	public String transferAlipay;//支付宝转账号
	public String commonProblem;//常见问题
	public String msg;//字信息
	
	/**
	 * Stays -10000 until something assigns it, so it marks a code that was never set.
	 */
	public int errCode = -10000;//错误码

}
