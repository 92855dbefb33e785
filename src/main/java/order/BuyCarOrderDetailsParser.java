/*
 * Turns a buy-car order detail reply into a response object: parse hands the raw JSON text to
 * parseBuyCarOrderDetails, which reads the status code and message and then maps the whole body
 * onto a detail bean.
 */
package order;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.order.bean.BuyCarOrderDetailsBean;
import com.zendemex.client.order.response.BuyCarOrderDetailsResponse;

/**
 * 
 * @description:
 * 	----购车订单详情
 */
public class BuyCarOrderDetailsParser extends ResponseParser{

	/**
	 * 数据解析
	 */
	@Override
	public BaseResponse parse(String responseContent) {
		return parseBuyCarOrderDetails(responseContent);
	}

	public BuyCarOrderDetailsResponse parseBuyCarOrderDetails(
			String responseContent) {
		BuyCarOrderDetailsResponse response = null;
		// Any exception here is printed and swallowed, and the response created so far is returned
		// with only the fields set before the failure.
		try{
			response = new BuyCarOrderDetailsResponse();
			JSONObject object = JSONObject.parseObject(responseContent);
			response.code = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			// The bean is bound from the full body, not a nested key, so its fields come from
			// top-level keys.
			response.buyCarOrderDetailsBean = JSONObject.parseObject(responseContent, BuyCarOrderDetailsBean.class);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
