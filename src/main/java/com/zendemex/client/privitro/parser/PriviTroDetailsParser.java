/*
 * Turns a details JSON reply into a PriviTroDetailsResponse: errCode becomes code and msg stays
 * msg, then PriviTroDetailsBean is bound from the same top-level object, so the text is parsed
 * twice.
 */
package com.zendemex.client.privitro.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.privitro.bean.PriviTroDetailsBean;
import com.zendemex.client.privitro.response.PriviTroDetailsResponse;

public class PriviTroDetailsParser extends BaseParser<PriviTroDetailsResponse> {

	@Override
	public PriviTroDetailsResponse parse(String rawJson) {
		PriviTroDetailsResponse priviTroDetailsResponse = null;
		try {
			priviTroDetailsResponse = new PriviTroDetailsResponse();
			JSONObject jsonObject = JSONObject.parseObject(rawJson);
			// errCode is read with getIntValue, which yields 0 when the key is missing.
			priviTroDetailsResponse.code = jsonObject.getIntValue("errCode");
			priviTroDetailsResponse.msg = jsonObject.getString("msg");
			priviTroDetailsResponse.priviTroDetailsBean = JSONObject.parseObject(
					rawJson, PriviTroDetailsBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return priviTroDetailsResponse;
	}

}
