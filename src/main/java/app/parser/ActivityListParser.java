/*
 * Parses an activity list reply into an ActivityResponse: code comes from errCode, msg is copied,
 * and the list array is bound to ActivityBean objects.
 */
package app.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.activities.bean.ActivityBean;
import com.zendemex.client.activities.response.ActivityResponse;
import com.zendemex.client.framework.bean.BaseResponse;

import api.parse.ResponseParser;

public class ActivityListParser extends ResponseParser {
    @Override
    public BaseResponse parse(String response) {
        return parseActivityList(response);
    }

    public ActivityResponse parseActivityList(String response) {
        ActivityResponse activityResponse = null;
        // The response is created before parsing, so bad JSON still yields a non-null object with
        // default fields rather than null.
        try {
            activityResponse = new ActivityResponse();
            JSONObject jobject = JSONObject.parseObject(response);
            activityResponse.code = jobject.getIntValue("errCode");
            activityResponse.msg = jobject.getString("msg");
            activityResponse.activityBeans = JSONObject.parseArray(jobject.getString("list"), ActivityBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activityResponse;
    }
}
