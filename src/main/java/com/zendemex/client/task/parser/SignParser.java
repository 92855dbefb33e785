/*
 * Turns a JSON reply into a SignResponse by reading errCode and msg from the top level, then
 * mapping the same full text onto a SignBean.
 */
package com.zendemex.client.task.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.task.bean.SignBean;
import com.zendemex.client.task.response.SignResponse;

public class SignParser extends BaseParser<SignResponse>{

	@Override
	public SignResponse parse(String ret) {
		SignResponse response = null;
		// A parse failure is printed and swallowed, so the caller gets the response with whatever
		// fields were set before the error.
		try {
			response = new SignResponse();
			
			JSONObject obj = JSONObject.parseObject(ret);
			
			response.code = obj.getIntValue("errCode");		// 服务器返回的code值
			response.msg = obj.getString("msg");
			
			
			response.signBean = JSONObject.parseObject(ret, SignBean.class);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
