/*
 * Parses a server JSON reply into an ActivityResponse: errCode becomes code, msg is copied, and
 * the "list" array is bound to ActivityBean objects.
 */
package com.zendemex.client.activities.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.activities.bean.ActivityBean;
import com.zendemex.client.activities.response.ActivityResponse;
import com.zendemex.client.framework.parser.BaseParser;

/**
 * 车友会Parser
 *
 */
public class ActivityParser extends BaseParser<ActivityResponse>
{
	@Override
	public ActivityResponse parse(String jsonString)
	{
		ActivityResponse activityResponse = null;
		try
		{
			activityResponse = new ActivityResponse();
			JSONObject jObject = JSONObject.parseObject(jsonString);
			activityResponse.code = jObject.getIntValue("errCode");
			activityResponse.msg = jObject.getString("msg");
			// A reply with no "list" key leaves activityBeans null rather than empty.
			activityResponse.activityBeans = JSONObject.parseArray(jObject.getString("list"), ActivityBean.class);
		} catch (Exception e)
		{
			// The exception is printed and swallowed; the partly filled response is still
			// returned.
			e.printStackTrace();
		}
		return activityResponse;
	}
}
