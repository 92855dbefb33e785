/*
 * Parses the cashier's Alipay reply: parse forwards the raw text to parsePayCashierAlipay, which
 * reads errCode, msg and the payInfo string into a response object.
 */
package payment;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.payment.response.PayCashierAlipayResponse;

public class PayCashierAlipayParser extends ResponseParser {

	/**
	 * 数据解析
	 */
	@Override
	public BaseResponse parse(String responseContent) {
		return parsePayCashierAlipay(responseContent);
	}

	/** 收银台支付宝支付 **/
	public PayCashierAlipayResponse parsePayCashierAlipay(
			String responseContent) {
		PayCashierAlipayResponse response = null;
		// Exceptions are printed and swallowed, so the response may come back with only some
		// fields set.
		try {
			response = new PayCashierAlipayResponse();
			JSONObject obj = JSONObject.parseObject(responseContent);
			response.code = obj.getIntValue("errCode");
			response.msg = obj.getString("msg");
			// getString gives null if payInfo is absent.
			response.payInfo = obj.getString("payInfo");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
