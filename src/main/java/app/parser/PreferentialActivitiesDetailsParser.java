/*
 * Parses a promotion detail reply into a PreferentialActivitiesDetailsResponse, with errCode as
 * code, msg, and a detail bean bound from the whole top-level object. Failures are printed and the
 * response is returned with whatever was filled before the error.
 */
package app.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.activities.bean.PreferentialActivitiesDetailsBean;
import com.zendemex.client.activities.response.PreferentialActivitiesDetailsResponse;
import com.zendemex.client.framework.bean.BaseResponse;

import api.parse.ResponseParser;

public class PreferentialActivitiesDetailsParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parsePreferentialActivitiesDetails(response);
	}

	public PreferentialActivitiesDetailsResponse parsePreferentialActivitiesDetails(String response) {
		PreferentialActivitiesDetailsResponse preferentialActivitiesDetailsResponse = null;
		try {
			preferentialActivitiesDetailsResponse = new PreferentialActivitiesDetailsResponse();
			JSONObject jobject = JSONObject.parseObject(response);
			preferentialActivitiesDetailsResponse.code = jobject.getIntValue("errCode");
			preferentialActivitiesDetailsResponse.msg = jobject.getString("msg");
			// Binding the full reply means the bean's fields are read from the same level as
			// errCode and msg.
			preferentialActivitiesDetailsResponse.preferentialActivitiesDetailsBean = JSONObject.parseObject(response, PreferentialActivitiesDetailsBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return preferentialActivitiesDetailsResponse;
	}
}
