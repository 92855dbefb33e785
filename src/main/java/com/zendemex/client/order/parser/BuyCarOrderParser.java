/*
 * Parses a purchase-order list reply. errCode and msg fill the response's status, and the array
 * under "list" is turned back into text by getString and then bound, element by element, to
 * BuyCarOrderBean.
 */
package com.zendemex.client.order.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.order.bean.BuyCarOrderBean;
import com.zendemex.client.order.response.BuyCarOrderResponse;

/**购车订单解析类*/
public class BuyCarOrderParser extends BaseParser<BuyCarOrderResponse> {

	@Override
	public BuyCarOrderResponse parse(String jsonString) {
		
		BuyCarOrderResponse buyCarOrderResponse = null;
		
		try {
			buyCarOrderResponse = new BuyCarOrderResponse();
			JSONObject json = JSONObject.parseObject(jsonString);
			
			buyCarOrderResponse.code = json.getIntValue("errCode");
			buyCarOrderResponse.msg = json.getString("msg");
			buyCarOrderResponse.buyCarOrderBeans = JSONObject.parseArray(json.getString("list"), BuyCarOrderBean.class);
		} catch (Exception e) {
			// On a failure the partly filled response is still returned rather than null.
			e.printStackTrace();
		}
		
		return buyCarOrderResponse;
	}

}
