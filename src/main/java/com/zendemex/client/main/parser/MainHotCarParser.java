/*
 * Turns the home page hot-car reply into a MainHotCarResponse holding status code, message and a
 * list of MainHotCarBean entries.
 */
package com.zendemex.client.main.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.main.bean.MainHotCarBean;
import com.zendemex.client.main.response.MainHotCarResponse;

/**
 * 首页热门车解析类
 * 
 * 
 */
public class MainHotCarParser extends BaseParser<MainHotCarResponse> {

	@Override
	public MainHotCarResponse parse(String paramString) {
		MainHotCarResponse response = null;
		try {
			response = new MainHotCarResponse();
			JSONObject jsonObject = JSONObject.parseObject(paramString);

			response.code = jsonObject.getIntValue(RETURN_CODE);
			response.msg = jsonObject.getString(RETURN_MSG);
			// Entries sit under the generic key list, the same key SystemNoticeParser reads; a
			// missing key leaves mainHotCarBeans null.
			response.mainHotCarBeans = JSONObject.parseArray(jsonObject.getString("list"), MainHotCarBean.class);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
