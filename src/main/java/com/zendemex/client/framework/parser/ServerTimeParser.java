/*
 * Turns the server-time reply into a ServerTimeResponse holding status code, message and nowTime,
 * kept as an unconverted string.
 */
package com.zendemex.client.framework.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.response.ServerTimeResponse;

/**
 * 获取服务器时间解析类
 * 
 */
public class ServerTimeParser extends BaseParser<ServerTimeResponse> {

	@Override
	public ServerTimeResponse parse(String paramString) {
		ServerTimeResponse response = null;
		try {
			response = new ServerTimeResponse();
			JSONObject jsonObject = JSONObject.parseObject(paramString);
			
			// getIntValue yields 0 when errCode is absent, so a missing code cannot be told apart
			// from a code of 0.
			response.code = jsonObject.getIntValue(RETURN_CODE);
			response.msg = jsonObject.getString(RETURN_MSG);
			
			response.nowTime = jsonObject.getString("nowTime");
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
