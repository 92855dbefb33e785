/*
 * Carries the selectable evaluate words; PayOrderEvaluateView walks this list without a null check
 * when code is 0, so in that case it has to be set.
 */
package com.zendemex.client.order.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.order.bean.PayOrderEvaluateWordBean;

import java.util.List;

/**
 * @ClassName: PayOrderEvaluateWordResponse
 */
public class PayOrderEvaluateWordResponse extends BaseResponse {
	
	public List<PayOrderEvaluateWordBean> payOrderEvaluateWordBeans;
	
}
