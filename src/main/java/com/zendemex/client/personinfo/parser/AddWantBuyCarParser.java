/*
 * Parses the reply to adding a wanted-car request. errCode and msg become the response status, and
 * WantBuyCarBean is bound from the whole reply text, so it picks up any top-level fields it
 * declares.
 */
package com.zendemex.client.personinfo.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.personinfo.bean.WantBuyCarBean;
import com.zendemex.client.personinfo.response.AddWantBuyCarResponse;

/**新增求购车源 解析类*/
public class AddWantBuyCarParser extends BaseParser<AddWantBuyCarResponse> {

	@Override
	public AddWantBuyCarResponse parse(String jsonString) {
		
		AddWantBuyCarResponse addWantBuyCarResponse = null;
		
		try {
			addWantBuyCarResponse = new AddWantBuyCarResponse();
			JSONObject json = JSONObject.parseObject(jsonString);
			
			addWantBuyCarResponse.code = json.getIntValue("errCode");
			addWantBuyCarResponse.msg = json.getString("msg");
			addWantBuyCarResponse.wantBuyCarBean = JSONObject.parseObject(jsonString, WantBuyCarBean.class);
		} catch (Exception e) {
			// On failure the stack trace is printed and the partly filled response is returned.
			e.printStackTrace();
		}
		
		return addWantBuyCarResponse;
	}

}
