/*
 * Maps a JSON search reply to an ActivitySearchResponse, binding the list array to
 * SearchActivityBean objects in the searchActivityBeens field after reading errCode and msg.
 */
package search;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.search.bean.SearchActivityBean;
import com.zendemex.client.search.response.ActivitySearchResponse;

public class ActivitySearchParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseActivitySearch(response);
	}

	public ActivitySearchResponse parseActivitySearch(String response) {

		ActivitySearchResponse activitySearchResponse = null;
		try {
			// Made before parsing, so a failed parse still returns it, with only the fields set
			// before the exception.
			activitySearchResponse = new ActivitySearchResponse();
			JSONObject jsonObject = JSONObject.parseObject(response);
			// An absent errCode reads as 0.
			activitySearchResponse.code = jsonObject.getIntValue("errCode");
			activitySearchResponse.msg = jsonObject.getString("msg");
			activitySearchResponse.searchActivityBeens = JSONObject
					.parseArray(jsonObject.getString("list"),
							SearchActivityBean.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return activitySearchResponse;
	}
}
