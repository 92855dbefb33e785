/*
 * Response holder that adds a single CountBean to the BaseResponse fields.
 */
package com.zendemex.client.main.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.CountBean;

public class MainHomeCountResponse extends BaseResponse {
	public CountBean countBean;
}
