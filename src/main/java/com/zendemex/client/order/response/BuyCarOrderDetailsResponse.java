/*
 * Carries one BuyCarOrderDetailsBean next to the code and msg fields that come from BaseResponse,
 * for a parser to fill.
 */
package com.zendemex.client.order.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.order.bean.BuyCarOrderDetailsBean;

/**
 * @ClassName: BuyCarOrderDetailsResponse
 */
public class BuyCarOrderDetailsResponse extends BaseResponse {
	
	public BuyCarOrderDetailsBean buyCarOrderDetailsBean;
	
}
