/*
 * Shop evaluation result: BaseResponse status, average score as text and the list of shop
 * evaluations.
 */
package com.zendemex.client.common.response;

import com.zendemex.client.common.bean.ToShopEvaluateBean;
import com.zendemex.client.framework.bean.BaseResponse;

import java.util.List;

public class ToShopEvaluateResponse extends BaseResponse {

	public String avgScore;
	
	public List<ToShopEvaluateBean> toShopEvaluateBeans;

}
