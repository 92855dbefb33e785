/*
 * Turns a JSON reply into an ActivityDetailsResponse carrying errCode as code, msg and a detail
 * bean. A parse failure is printed and the partly filled response is still returned.
 */
package app.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.activities.bean.ActivityDetailsBean;
import com.zendemex.client.activities.response.ActivityDetailsResponse;
import com.zendemex.client.framework.bean.BaseResponse;

import api.parse.ResponseParser;

public class ActivityDetailsParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseActivityDetails(response);
	}

	public ActivityDetailsResponse parseActivityDetails(String response) {
		ActivityDetailsResponse activityDetailsResponse = null;
		try {
			activityDetailsResponse = new ActivityDetailsResponse();
			JSONObject jobject = JSONObject.parseObject(response);
			activityDetailsResponse.code = jobject.getIntValue("errCode");
			activityDetailsResponse.msg = jobject.getString("msg");
			// The bean is bound from the whole top-level object, not from a nested field, so its
			// properties must sit beside errCode and msg.
			activityDetailsResponse.activityDetailsBean = JSONObject.parseObject(response, ActivityDetailsBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return activityDetailsResponse;
	}
}
