/*
 * Carries the UnionPay cashier reply, adding one field to BaseResponse.
 */
package com.zendemex.client.common.response;

import com.zendemex.client.framework.bean.BaseResponse;

public class PayCashierUnionResponse extends BaseResponse {

	/**
	 * 银联支付流水号
	 */
	public String tn;
}
