/*
 * Carries a list of BuyCarOrderBean entries next to the inherited code and msg; the list stays
 * null until a parser sets it.
 */
package com.zendemex.client.order.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.order.bean.BuyCarOrderBean;

import java.util.List;

/**
 * @ClassName: BuyCarOrderResponse
 */
public class BuyCarOrderResponse extends BaseResponse {

	public List<BuyCarOrderBean> buyCarOrderBeans;
	
}
