/*
 * Response holder that adds a single ResultByScaleBean to BaseResponse.
 */
package com.zendemex.client.main.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.ResultByScaleBean;

public class ResultByScaleResponse extends BaseResponse {
	public ResultByScaleBean resultByScaleBean;

}
