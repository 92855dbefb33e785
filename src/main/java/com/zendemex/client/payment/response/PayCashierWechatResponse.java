package com.zendemex.client.payment.response;

import com.zendemex.client.framework.bean.BaseResponse;

/**   
 * wechat pay the cashier data 
 */
public class PayCashierWechatResponse extends BaseResponse {

	/**
	 * WeChat prepay id issued for this cashier request, used to start payment.
	 */
	public String prepay_id;//交易标识
}
