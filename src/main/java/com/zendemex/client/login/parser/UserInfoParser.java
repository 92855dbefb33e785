/*
 * Reads the user-profile reply into a UserInfoResponse: status code and message from the top
 * level, and the same text mapped again onto UserInfoBean.
 */
package com.zendemex.client.login.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.login.response.UserInfoResponse;

/**
 * 获取用户个人信息
 * 
 * 
 */
public class UserInfoParser extends BaseParser<UserInfoResponse> {

	@Override
	public UserInfoResponse parse(String paramString) {
		UserInfoResponse response = null;
		try {
			response = new UserInfoResponse();
			JSONObject jsonObject = JSONObject.parseObject(paramString);

			response.code = jsonObject.getIntValue(RETURN_CODE);
			response.msg = jsonObject.getString(RETURN_MSG);
			
			response.userInfoBean = JSONObject.parseObject(paramString, UserInfoBean.class);
			
		} catch (Exception e) {
			// Errors are printed and swallowed, so callers must check code and the bean for null
			// instead of expecting an exception.
			e.printStackTrace();
		}
		return response;
	}

}
