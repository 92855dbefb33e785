/*
 * Builds a CardTypeResponse from a JSON reply by copying errCode and msg, then mapping the whole
 * reply, not a nested field, onto CardType.
 */
package com.zendemex.client.wallet.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.wallet.bean.CardType;
import com.zendemex.client.wallet.response.CardTypeResponse;

/**
 * 卡类型信息
 */
public class CardTypeParser extends BaseParser<CardTypeResponse> {

	@Override
	public CardTypeResponse parse(String data) {
		CardTypeResponse response = null;

		try {
			response = new CardTypeResponse();

			JSONObject obj = JSONObject.parseObject(data);
			response.code = obj.getIntValue("errCode");
			response.msg = obj.getString("msg");

			response.cardtype = JSONObject.parseObject(data,CardType.class);
		} catch (Exception e) {
			// A failure is only logged, and the partly filled response is still returned.
			e.printStackTrace();
		}

		return response;
	}

}
