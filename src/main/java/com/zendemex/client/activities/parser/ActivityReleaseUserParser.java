/*
 * Parses a server JSON reply into an ActivityReleaseUserResponse, taking code from errCode, msg as
 * is, and binding the "list" array to ActivityReleaseUserBean objects.
 */
package com.zendemex.client.activities.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.activities.bean.ActivityReleaseUserBean;
import com.zendemex.client.activities.response.ActivityReleaseUserResponse;
import com.zendemex.client.framework.parser.BaseParser;

/**
 * 车友会发起人
 *
 */
public class ActivityReleaseUserParser extends BaseParser<ActivityReleaseUserResponse>
{

	@Override
	public ActivityReleaseUserResponse parse(String jsonString)
	{
		ActivityReleaseUserResponse informationResponse = null;
		try
		{
			informationResponse = new ActivityReleaseUserResponse();
			JSONObject jObject = JSONObject.parseObject(jsonString);
			// A missing errCode reads as 0 because getIntValue falls back to 0.
			informationResponse.code = jObject.getIntValue("errCode");
			informationResponse.msg = jObject.getString("msg");
			informationResponse.activityReleaseUserBeans = JSONObject.parseArray(jObject.getString("list"), ActivityReleaseUserBean.class);
		} catch (Exception e)
		{
			// Errors are printed and not rethrown, so the caller gets the response with only the
			// fields set before the failure.
			e.printStackTrace();
		}
		return informationResponse;
	}
}
