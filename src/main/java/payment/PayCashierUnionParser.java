/*
 * Parses the cashier's UnionPay online reply: parse forwards the raw text to parsePayCashierUnion,
 * which reads errCode, msg and the tn string into a response object.
 */
package payment;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.payment.response.PayCashierUnionResponse;

public class PayCashierUnionParser extends ResponseParser {

	/**
	 * 数据解析
	 */
	@Override
	public BaseResponse parse(String responseContent) {
		return parsePayCashierUnion(responseContent);
	}

	/** 收银台银联在线支付**/
	public PayCashierUnionResponse parsePayCashierUnion(String responseContent) {
		PayCashierUnionResponse response = null;
		// Any exception is printed and swallowed; the partly filled response is still returned.
		try {
			response = new PayCashierUnionResponse();
			JSONObject obj = JSONObject.parseObject(responseContent);
			response.code = obj.getIntValue("errCode");
			response.msg = obj.getString("msg");
			// tn stays null when the key is missing.
			response.tn = obj.getString("tn");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
