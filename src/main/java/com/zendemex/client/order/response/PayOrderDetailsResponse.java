/*
 * Carries one BuyCarOrderDetailsBean, the same bean type as BuyCarOrderDetailsResponse, next to
 * the inherited code and msg.
 */
package com.zendemex.client.order.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.order.bean.BuyCarOrderDetailsBean;

/**
 * @ClassName: PayOrderDetailsResponse
 */
public class PayOrderDetailsResponse extends BaseResponse {
	
	public BuyCarOrderDetailsBean buyCarOrderDetailsBean;
	
}
