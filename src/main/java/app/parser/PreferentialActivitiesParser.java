/*
 * Parses a promotion list reply into a PreferentialActivitiesResponse: errCode to code, msg, and
 * the list array as PreferentialActivitiesBean objects stored in list.
 */
package app.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.activities.bean.PreferentialActivitiesBean;
import com.zendemex.client.activities.response.PreferentialActivitiesResponse;
import com.zendemex.client.framework.bean.BaseResponse;

import api.parse.ResponseParser;

public class PreferentialActivitiesParser extends ResponseParser {

    @Override
    public BaseResponse parse(String response) {

        return parsePreferentialActivities(response);
    }

    public PreferentialActivitiesResponse parsePreferentialActivities(String response) {
        PreferentialActivitiesResponse preferentialActivitiesResponse = null;
        try {
            preferentialActivitiesResponse = new PreferentialActivitiesResponse();
            JSONObject jsonObject = JSONObject.parseObject(response);
            // getIntValue yields 0 when errCode is absent; an exception at any step is printed and
            // the response keeps the fields set before it.
            preferentialActivitiesResponse.code = jsonObject.getIntValue("errCode");
            preferentialActivitiesResponse.msg = jsonObject.getString("msg");
            preferentialActivitiesResponse.list = JSONObject.parseArray(jsonObject.getString("list"), PreferentialActivitiesBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return preferentialActivitiesResponse;
    }
}
