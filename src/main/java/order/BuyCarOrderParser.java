/*
 * Parses a buy-car order list reply: parse forwards the raw text to parseBuyCarOrder, which reads
 * errCode and msg and then turns the "list" array into order beans on the response.
 */
package order;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.order.bean.BuyCarOrderBean;
import com.zendemex.client.order.response.BuyCarOrderResponse;

/**
 * 
 * @description:
 * 	----加载购车订单信息
 */
public class BuyCarOrderParser extends ResponseParser{

	/**
	 * 数据解析
	 */
	@Override
	public BaseResponse parse(String responseContent) {
		return parseBuyCarOrder(responseContent);
	}

	public BuyCarOrderResponse parseBuyCarOrder(String responseContent) {
		BuyCarOrderResponse response = null;
		// Any exception is printed and swallowed, and the response is returned holding only what
		// was set before the failure.
		try{
			response = new BuyCarOrderResponse();
			JSONObject obj = JSONObject.parseObject(responseContent);
			// getIntValue gives 0 when errCode is absent.
			response.code = obj.getIntValue("errCode");
			response.msg = obj.getString("msg");
			response.buyCarOrderBeans = JSONObject.parseArray(obj.getString("list"),BuyCarOrderBean.class);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
