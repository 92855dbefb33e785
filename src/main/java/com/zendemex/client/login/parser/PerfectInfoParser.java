/*
 * Parses the reply to the existing-user info completion request: status code and message come from
 * the top level, then the same JSON text is bound a second time onto UserInfoBean. User fields are
 * therefore expected at the top level, beside errCode and msg.
 */
package com.zendemex.client.login.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.login.response.PerfectInfoResponse;

/**
 * 老用户完善信息
 * 
 * 
 */
public class PerfectInfoParser extends BaseParser<PerfectInfoResponse> {

	@Override
	public PerfectInfoResponse parse(String paramString) {
		PerfectInfoResponse response = null;
		try {
			response = new PerfectInfoResponse();
			JSONObject jsonObject = JSONObject.parseObject(paramString);

			response.code = jsonObject.getIntValue(RETURN_CODE);
			response.msg = jsonObject.getString(RETURN_MSG);
			
			response.userInfoBean = JSONObject.parseObject(paramString, UserInfoBean.class);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
