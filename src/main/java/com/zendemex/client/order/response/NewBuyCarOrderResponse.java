/*
 * Carries a list of NewBuyCarOrderBean entries next to the inherited code and msg; the list stays
 * null until a parser sets it.
 */
package com.zendemex.client.order.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.order.bean.NewBuyCarOrderBean;

import java.util.List;

/**
 * @ClassName: NewBuyCarOrderResponse
 */
public class NewBuyCarOrderResponse extends BaseResponse {
	
	public List<NewBuyCarOrderBean> newBuyCarOrderBeans;
	
}
