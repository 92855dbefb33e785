/*
 * Parses a server JSON reply into an ActivityDetailsResponse whose status comes from errCode and
 * msg and whose detail bean is bound from the same top-level object.
 */
package com.zendemex.client.activities.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.activities.bean.ActivityDetailsBean;
import com.zendemex.client.activities.response.ActivityDetailsResponse;
import com.zendemex.client.framework.parser.BaseParser;

public class ActivityDetailsParser extends BaseParser<ActivityDetailsResponse>
{
	@Override
	public ActivityDetailsResponse parse(String jsonString)
	{
		ActivityDetailsResponse activityDetailsResponse = null;
		try
		{
			activityDetailsResponse = new ActivityDetailsResponse();
			JSONObject jObject = JSONObject.parseObject(jsonString);
			activityDetailsResponse.code = jObject.getIntValue("errCode");
			activityDetailsResponse.msg = jObject.getString("msg");
			// The whole reply is parsed a second time, so ActivityDetailsBean fields are matched
			// against the top-level keys rather than a nested object.
			activityDetailsResponse.activityDetailsBean = JSONObject.parseObject(jsonString, ActivityDetailsBean.class);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return activityDetailsResponse;
	}
}
