/*
 * Parses the cashier's WeChat payment reply: parse forwards the raw text to parsePayCashierWechat,
 * which reads errCode, msg and prepay_id into a response object.
 */
package payment;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.payment.response.PayCashierWechatResponse;

public class PayCashierWechatParser extends ResponseParser{

	/**
	 * 数据解析
	 */
	@Override
	public BaseResponse parse(String responseContent) {
		return parsePayCashierWechat(responseContent);
	}

	/** 收银台微信支付**/
	public PayCashierWechatResponse parsePayCashierWechat(
			String responseContent) {
		PayCashierWechatResponse response = null;
		// Parsing failures are printed and swallowed, so callers get whatever fields were set
		// before the error.
		try{
			response = new PayCashierWechatResponse();
			JSONObject obj = JSONObject.parseObject(responseContent);
			response.code = obj.getIntValue("errCode");
			response.msg = obj.getString("msg");
			// getString yields null when prepay_id is absent.
			response.prepay_id = obj.getString("prepay_id");
		}catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
