/*
 * Converts the system notice reply into a SystemNoticeResponse with status code, message and a
 * list of SystemNoticeBean items.
 */
package com.zendemex.client.main.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.main.bean.SystemNoticeBean;
import com.zendemex.client.main.response.SystemNoticeResponse;

/**
 * 系统公告列表解析
 * 
 * 
 */
public class SystemNoticeParser extends BaseParser<SystemNoticeResponse> {

	@Override
	public SystemNoticeResponse parse(String paramString) {
		SystemNoticeResponse response = null;
		try {
			response = new SystemNoticeResponse();
			JSONObject jsonObject = JSONObject.parseObject(paramString);

			response.code = jsonObject.getIntValue(RETURN_CODE);
			response.msg = jsonObject.getString(RETURN_MSG);
			// Reads the array under list; when it is missing, systemNoticeBeans stays null, so
			// callers must check for null before iterating.
			response.systemNoticeBeans = JSONObject.parseArray(jsonObject.getString("list"), SystemNoticeBean.class);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
