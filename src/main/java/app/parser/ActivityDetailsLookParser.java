/*
 * Turns a JSON reply into an ActivityDetailsLookResponse: errCode becomes code, msg is copied and
 * the list array becomes ActivityDetailsLookBean objects. A parse failure is printed and the
 * response is returned with whatever fields were set before it.
 */
package app.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.activities.bean.ActivityDetailsLookBean;
import com.zendemex.client.activities.response.ActivityDetailsLookResponse;
import com.zendemex.client.framework.bean.BaseResponse;

import api.parse.ResponseParser;

public class ActivityDetailsLookParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseActivityDetailsLook(response);
	}

	public ActivityDetailsLookResponse parseActivityDetailsLook(String response) {
		ActivityDetailsLookResponse activityDetailsLookResponse = null;
		try {
			activityDetailsLookResponse = new ActivityDetailsLookResponse();
			JSONObject jobject = JSONObject.parseObject(response);
			// getIntValue yields 0 when errCode is absent, so such a reply gets code 0.
			activityDetailsLookResponse.code = jobject.getIntValue("errCode");
			activityDetailsLookResponse.msg = jobject.getString("msg");
			activityDetailsLookResponse.activityDetailsLookBeans = JSONObject.parseArray(jobject.getString("list"), ActivityDetailsLookBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return activityDetailsLookResponse;
	}
}
