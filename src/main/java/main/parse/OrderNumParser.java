/*
 * Maps an order count reply onto an OrderNumResponse: errCode and msg give the status fields, and
 * an OrderNumBean is bound from the whole response.
 */
package main.parse;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.OrderNumBean;
import com.zendemex.client.main.response.OrderNumResponse;

public class OrderNumParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseOrderNum(response);
	}

	public OrderNumResponse parseOrderNum(String response) {
		OrderNumResponse orderNumRes = null;
		try {
			orderNumRes = new OrderNumResponse();
			JSONObject obj = JSONObject.parseObject(response);
			// getIntValue turns a missing errCode into 0.
			orderNumRes.code = obj.getIntValue("errCode");
			orderNumRes.msg = obj.getString("msg");
			// The bean reads the top-level object; an exception here is printed, leaving
			// orderNumBean null while code and msg stay set.
			orderNumRes.orderNumBean = JSONObject.parseObject(response, OrderNumBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return orderNumRes;
	}

}
