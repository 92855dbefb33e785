/*
 * Parses a payment-success detail reply, reusing the buy-car order detail bean as its payload;
 * parse forwards the raw text to parsePayOrderDetails, which reads the code and message and then
 * binds the body to the bean.
 */
package order;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.order.bean.BuyCarOrderDetailsBean;
import com.zendemex.client.order.response.PayOrderDetailsResponse;

/**
 * 
 * @description:
 * 	----支付成功详情
 */
public class PayOrderDetailsParser extends ResponseParser {

	/**
	 * 数据解析
	 */
	@Override
	public BaseResponse parse(String responseContent) {
		return parsePayOrderDetails(responseContent);
	}

	public PayOrderDetailsResponse parsePayOrderDetails(String responseContent) {
		PayOrderDetailsResponse response = null;
		// A failure at any step is printed and swallowed; the response is still returned with the
		// fields set so far.
		try {
			response = new PayOrderDetailsResponse();
			JSONObject obj = JSONObject.parseObject(responseContent);
			response.code = obj.getIntValue("errCode");
			response.msg = obj.getString("msg");
			// This second pass binds top-level keys of the same text to bean fields.
			response.buyCarOrderDetailsBean = JSONObject.parseObject(
					responseContent, BuyCarOrderDetailsBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
