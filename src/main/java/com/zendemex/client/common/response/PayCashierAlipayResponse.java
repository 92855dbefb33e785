/*
 * Carries the Alipay cashier reply, adding notify_url to BaseResponse.
 */
package com.zendemex.client.common.response;

import com.zendemex.client.framework.bean.BaseResponse;

public class PayCashierAlipayResponse extends BaseResponse {

	public String notify_url;
}
