/*
 * Parses a reply into an ActivityReleaseUserResponse: errCode to code, msg, and the list array as
 * ActivityReleaseUserBean objects. parse returns it as a BaseResponse for the request framework.
 */
package app.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.activities.bean.ActivityReleaseUserBean;
import com.zendemex.client.activities.response.ActivityReleaseUserResponse;
import com.zendemex.client.framework.bean.BaseResponse;

import api.parse.ResponseParser;

public class ActivityReleaseUserParser extends ResponseParser {

    @Override
    public BaseResponse parse(String response) {
        return parseActivityReleaseUser(response);
    }

    public ActivityReleaseUserResponse parseActivityReleaseUser(String response) {
        ActivityReleaseUserResponse activityReleaseUserResponse = null;
        try {
            activityReleaseUserResponse = new ActivityReleaseUserResponse();
            JSONObject jobject = JSONObject.parseObject(response);
            activityReleaseUserResponse.code = jobject.getIntValue("errCode");
            activityReleaseUserResponse.msg = jobject.getString("msg");
            // The array is read back as a string and parsed again; a missing list key leaves the
            // beans null rather than an empty list.
            activityReleaseUserResponse.activityReleaseUserBeans = JSONObject.parseArray(jobject.getString("list"), ActivityReleaseUserBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activityReleaseUserResponse;
    }
}
