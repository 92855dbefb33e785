/*
 * Parses the points-mall reply into a DrareVioResponse: the points balance as a string, a list of
 * hot goods and a list of mall categories, plus the shared code and message.
 */
package com.zendemex.client.main.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.main.bean.HotGoodesBean;
import com.zendemex.client.main.bean.MallTypeBean;
import com.zendemex.client.main.response.DrareVioResponse;

/**
 * 积分商城解析类
 * 
 * 
 */
public class DrareVioParser extends BaseParser<DrareVioResponse> {

	@Override
	public DrareVioResponse parse(String paramString) {
		DrareVioResponse response = null;
		try {
			response = new DrareVioResponse();
			JSONObject jsonObject = JSONObject.parseObject(paramString);

			response.code = jsonObject.getIntValue(RETURN_CODE);
			response.msg = jsonObject.getString(RETURN_MSG);
			// integral is kept as the raw string; no numeric conversion happens here.
			response.integral = jsonObject.getString("integral");
			// The lists are read in order, so an error in hotGoodsList leaves mallType unset while
			// integral and code are already filled.
			response.hotGoodsList = JSONObject.parseArray(jsonObject.getString("hotGoodsList"), HotGoodesBean.class);
			response.mallType = JSONObject.parseArray(jsonObject.getString("mallType"), MallTypeBean.class);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
