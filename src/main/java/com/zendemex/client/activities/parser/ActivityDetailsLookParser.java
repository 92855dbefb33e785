/*
 * Parses a server JSON reply into an ActivityDetailsLookResponse, copying errCode into code and
 * msg into msg, and binding the "list" array to ActivityDetailsLookBean objects.
 */
package com.zendemex.client.activities.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.activities.bean.ActivityDetailsLookBean;
import com.zendemex.client.activities.response.ActivityDetailsLookResponse;
import com.zendemex.client.framework.parser.BaseParser;

/**
 * 车友会成员信息
 *
 */
public class ActivityDetailsLookParser extends BaseParser<ActivityDetailsLookResponse>
{

	@Override
	public ActivityDetailsLookResponse parse(String jsonString)
	{
		ActivityDetailsLookResponse informationResponse = null;
		try
		{
			informationResponse = new ActivityDetailsLookResponse();
			JSONObject jObject = JSONObject.parseObject(jsonString);
			// getIntValue yields 0 when errCode is absent, so a reply without it reads the same as
			// code 0.
			informationResponse.code = jObject.getIntValue("errCode");
			informationResponse.msg = jObject.getString("msg");
			informationResponse.activityDetailsLookBeans = JSONObject.parseArray(jObject.getString("list"), ActivityDetailsLookBean.class);
		} catch (Exception e)
		{
			// The failure is only printed; the caller still receives the response built above,
			// holding whatever fields were set before the throw.
			e.printStackTrace();
		}
		return informationResponse;
	}
}
