/*
 * Turns a cashier JSON reply into a PayCashierResponse, taking errCode and msg from the top level
 * and binding PayCashierBean from the whole reply text.
 */
package com.zendemex.client.privitro.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.privitro.bean.PayCashierBean;
import com.zendemex.client.privitro.response.PayCashierResponse;

public class PayCashierParser extends BaseParser<PayCashierResponse> {
	@Override
	public PayCashierResponse parse(String rawJson) {
		PayCashierResponse payCashierResponse = null;
		try {
			payCashierResponse = new PayCashierResponse();
			JSONObject jsonObject = JSONObject.parseObject(rawJson);
			payCashierResponse.code = jsonObject.getIntValue("errCode");
			payCashierResponse.msg = jsonObject.getString("msg");
			payCashierResponse.payCashierBean = JSONObject.parseObject(rawJson, PayCashierBean.class);
		} catch (Exception e) {
			// Failures are only printed, and the caller gets the response with whatever was filled
			// in.
			e.printStackTrace();
		}
		return payCashierResponse;
	}
}
