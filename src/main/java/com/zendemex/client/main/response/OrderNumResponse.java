/*
 * Response holder that carries one OrderNumBean object in addition to the fields of BaseResponse.
 */
package com.zendemex.client.main.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.OrderNumBean;

/**
 * @Description:顶部订单栏数量响应类
 */

public class OrderNumResponse extends BaseResponse {

	public OrderNumBean orderNumBean;
	
}
