/*
 * Parses the reply listing evaluation tags offered after a payment: parse forwards the raw text to
 * parsePayOrderEvaluateWord, which reads the status code and message and then converts the "list"
 * array into tag beans.
 */
package order;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.order.bean.PayOrderEvaluateWordBean;
import com.zendemex.client.order.response.PayOrderEvaluateWordResponse;

/**
 * 
 * @description:
 * 	----支付成功之后评价标签
 */
public class PayOrderEvaluateWordParser extends ResponseParser{

	/**
	 * 数据解析
	 */
	@Override
	public BaseResponse parse(String responseContent) {
		return parsePayOrderEvaluateWord(responseContent);
	}

	public PayOrderEvaluateWordResponse parsePayOrderEvaluateWord(
			String responseContent) {
		PayOrderEvaluateWordResponse response = null;
		// Exceptions are printed and swallowed, so the caller receives the response with whatever
		// fields were set before the failure.
		try{
			response = new PayOrderEvaluateWordResponse();
			JSONObject obj = JSONObject.parseObject(responseContent);
			// A missing errCode reads as 0 through getIntValue.
			response.code = obj.getIntValue("errCode");
			response.msg = obj.getString("msg");
			response.payOrderEvaluateWordBeans = JSONObject.parseArray(obj.getString("list"), PayOrderEvaluateWordBean.class);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
