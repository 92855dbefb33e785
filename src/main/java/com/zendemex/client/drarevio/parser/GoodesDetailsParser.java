/*
 * Turns a goods-details JSON reply into a GoodesDetailsResponse, reading the status code and
 * message from the top level and then binding the bean from the same text.
 */
package com.zendemex.client.drarevio.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.drarevio.bean.GoodesDetailsBean;
import com.zendemex.client.drarevio.response.GoodesDetailsResponse;

public class GoodesDetailsParser extends BaseParser<GoodesDetailsResponse> {

	@Override
	public GoodesDetailsResponse parse(String rawJson) {
		GoodesDetailsResponse goodesDetailsResponse = null;
		try {
			goodesDetailsResponse = new GoodesDetailsResponse();
			JSONObject jsonObject = JSONObject.parseObject(rawJson);
			goodesDetailsResponse.code = jsonObject.getIntValue("errCode");
			goodesDetailsResponse.msg = jsonObject.getString("msg");
			// The whole reply is bound, not a nested key, so the bean's fields sit beside errCode
			// and msg at the top level.
			goodesDetailsResponse.goodesDetailsBean = JSONObject.parseObject(
					rawJson, GoodesDetailsBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return goodesDetailsResponse;
	}

}
