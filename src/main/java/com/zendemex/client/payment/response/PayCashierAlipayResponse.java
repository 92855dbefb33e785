package com.zendemex.client.payment.response;

import com.zendemex.client.framework.bean.BaseResponse;

/**
 * alipay pay the cashier data
 * 
 */
public class PayCashierAlipayResponse extends BaseResponse{
	/** pay info */
	public String payInfo;
}
