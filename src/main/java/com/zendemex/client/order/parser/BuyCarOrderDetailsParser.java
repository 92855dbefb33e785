/*
 * Turns a purchase-order detail JSON reply into a BuyCarOrderDetailsResponse. The status code and
 * message come from the top-level object, and the detail bean is bound from that same whole string
 * rather than from a nested key.
 */
package com.zendemex.client.order.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.order.bean.BuyCarOrderDetailsBean;
import com.zendemex.client.order.response.BuyCarOrderDetailsResponse;

/**购车订单详情解析类*/
public class BuyCarOrderDetailsParser extends BaseParser<BuyCarOrderDetailsResponse> {

	@Override
	public BuyCarOrderDetailsResponse parse(String jsonString) {
		
		BuyCarOrderDetailsResponse buyCarOrderDetailsResponse = null;
		
		try {
			buyCarOrderDetailsResponse = new BuyCarOrderDetailsResponse();
			// Below, getIntValue yields 0 when errCode is absent, and getString yields null for a
			// missing msg.
			JSONObject json = JSONObject.parseObject(jsonString);
			
			buyCarOrderDetailsResponse.code = json.getIntValue("errCode");
			buyCarOrderDetailsResponse.msg = json.getString("msg");
			// The bean's fields map to top-level keys that sit beside errCode and msg.
			buyCarOrderDetailsResponse.buyCarOrderDetailsBean = JSONObject.parseObject(jsonString, BuyCarOrderDetailsBean.class);
		} catch (Exception e) {
			// Any failure is printed, and the response is still returned with whatever fields were
			// set before it.
			e.printStackTrace();
		}
		
		return buyCarOrderDetailsResponse;
	}

}
