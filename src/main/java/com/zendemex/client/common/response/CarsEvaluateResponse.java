/*
 * Car evaluation result: BaseResponse status, average score as text and the list of evaluations.
 */
package com.zendemex.client.common.response;

import com.zendemex.client.common.bean.CarsEvaluateBean;
import com.zendemex.client.framework.bean.BaseResponse;

import java.util.List;

public class CarsEvaluateResponse extends BaseResponse  {

	public String avgScore;
	
	public List<CarsEvaluateBean> evaluateBeans;
}
