package com.zendemex.client.payment.response;

import com.zendemex.client.framework.bean.BaseResponse;

/**   
 * union pay the cashier data
 */
public class PayCashierUnionResponse extends BaseResponse {
	
	/**
	 * Transaction number issued for the UnionPay payment of this cashier request.
	 */
	public String tn;//交易标识
}
