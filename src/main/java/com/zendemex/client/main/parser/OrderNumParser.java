/*
 * Reads the order-count reply into an OrderNumResponse, taking status code and message first and
 * then mapping the whole reply onto OrderNumBean.
 */
package com.zendemex.client.main.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.main.bean.OrderNumBean;
import com.zendemex.client.main.response.OrderNumResponse;

/**
 * 获取订单数量解析
 * 
 * 
 */
public class OrderNumParser extends BaseParser<OrderNumResponse> {

	@Override
	public OrderNumResponse parse(String paramString) {
		OrderNumResponse response = null;
		try {
			response = new OrderNumResponse();
			JSONObject jsonObject = JSONObject.parseObject(paramString);

			response.code = jsonObject.getIntValue(RETURN_CODE);
			response.msg = jsonObject.getString(RETURN_MSG);
			
			// The counts are expected at the top level of the reply, since the full text, not a
			// nested object, is bound to the bean.
			response.orderNumBean = JSONObject.parseObject(paramString, OrderNumBean.class);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
