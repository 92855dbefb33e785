/*
 * Builds a RegisterResponse from the registration reply by reading status code and message, then
 * mapping the whole reply onto a UserInfoBean.
 */
package com.zendemex.client.login.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.login.response.RegisterResponse;

/**
 * 注册解析
 * 
 * 
 */
public class RegisterParser extends BaseParser<RegisterResponse> {

	@Override
	public RegisterResponse parse(String paramString) {
		RegisterResponse response = null;
		try {
			response = new RegisterResponse();
			JSONObject jsonObject = JSONObject.parseObject(paramString);

			response.code = jsonObject.getIntValue(RETURN_CODE);
			response.msg = jsonObject.getString(RETURN_MSG);
			
			// Binds the full reply, not a nested object, to UserInfoBean; keys that match no bean
			// property are skipped by the mapping.
			response.userInfoBean = JSONObject.parseObject(paramString, UserInfoBean.class);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
