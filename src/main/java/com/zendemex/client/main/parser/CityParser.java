/*
 * Splits the city-list reply into two CityBean lists, open and close, after reading status code
 * and message.
 */
package com.zendemex.client.main.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.main.bean.CityBean;
import com.zendemex.client.main.response.CityResponse;

/**
 * 城市列表解析类
 * 
 * 
 */
public class CityParser extends BaseParser<CityResponse> {

	@Override
	public CityResponse parse(String paramString) {
		CityResponse response = null;
		try {
			response = new CityResponse();
			JSONObject jsonObject = JSONObject.parseObject(paramString);

			response.code = jsonObject.getIntValue(RETURN_CODE);
			response.msg = jsonObject.getString(RETURN_MSG);
			// getString turns the nested array back into text before parseArray binds it; an
			// absent key gives null text and leaves the list null, not empty.
			response.open = JSONObject.parseArray(jsonObject.getString("open"), CityBean.class);
			// Shares one try block with the open list, so if open fails to parse, close is never
			// read.
			response.close = JSONObject.parseArray(jsonObject.getString("close"), CityBean.class);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
