/*
 * Builds a SystemNoticeResponse from a notice reply: errCode and msg fill the status fields, and
 * the "list" array is turned into SystemNoticeBean items.
 */
package main.parse;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.SystemNoticeBean;
import com.zendemex.client.main.response.SystemNoticeResponse;

public class SystemNoticeParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseSystemNotice(response);
	}

	public SystemNoticeResponse parseSystemNotice(String response) {
		SystemNoticeResponse systemNoticeRes = null;
		try {
			// Exists before any parsing, so a failure still returns an object rather than null.
			systemNoticeRes = new SystemNoticeResponse();
			JSONObject obj = JSONObject.parseObject(response);
			systemNoticeRes.code = obj.getIntValue("errCode");
			systemNoticeRes.msg = obj.getString("msg");
			// When "list" is absent, systemNoticeBeans stays null, not an empty list.
			systemNoticeRes.systemNoticeBeans = JSONObject.parseArray(obj.getString("list"), SystemNoticeBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return systemNoticeRes;
	}

}
