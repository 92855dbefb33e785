/*
 * Carries the WeChat cashier reply, adding prepay_id to BaseResponse.
 */
package com.zendemex.client.common.response;

import com.zendemex.client.framework.bean.BaseResponse;

public class PayCashierWechatResponse extends BaseResponse {

	public String prepay_id;
}
