/*
 * Turns a JSON reply into a CardResponse, copying errCode and msg and parsing the list field as
 * CardBean entries.
 */
package com.zendemex.client.wallet.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.wallet.bean.CardBean;
import com.zendemex.client.wallet.response.CardResponse;

public class CardParser extends BaseParser<CardResponse>{

	@Override
	public CardResponse parse(String data) {
		CardResponse response = null;

		try {
			response = new CardResponse();

			JSONObject obj = JSONObject.parseObject(data);

			response.code = obj.getIntValue("errCode");
			response.msg = obj.getString("msg");

			response.cardBeans = JSONObject.parseArray(obj.getString("list"),CardBean.class);

		} catch (Exception e) {
			// A failure is only logged, and the partly filled response created before parsing is
			// still returned.
			e.printStackTrace();
		}

		return response;
	}

}
