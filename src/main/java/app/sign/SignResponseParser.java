/*
 * Parses sign responses. parse delegates to parseSignResponse, which reads errCode and msg from
 * the top level and maps the whole JSON document onto a SignBean.
 */
package app.sign;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.task.bean.SignBean;
import com.zendemex.client.task.response.SignResponse;

import api.parse.ResponseParser;

public class SignResponseParser extends ResponseParser {
    @Override
    public BaseResponse parse(String json) {
        return parseSignResponse(json);
    }

    public SignResponse parseSignResponse(String json) {
        SignResponse signResponse = null;
        try {
            signResponse = new SignResponse();
            JSONObject object = JSONObject.parseObject(json);
            signResponse.code = object.getIntValue("errCode");
            signResponse.msg = object.getString("msg");
            signResponse.signBean = JSONObject.parseObject(json, SignBean.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // On any failure the exception is only printed, and the partly filled response is
        // returned; the result is null only if its constructor threw.
        return signResponse;
    }
}
