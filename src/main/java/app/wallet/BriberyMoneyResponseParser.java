/*
 * Parses red-packet list responses. parse delegates to the typed method, which reads errCode and
 * msg and parses the list field's JSON text into MyBriberyMoneyBean objects stored in
 * response.list.
 */
package app.wallet;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.wallet.bean.MyBriberyMoneyBean;
import com.zendemex.client.wallet.response.MyBriberyMoneyResponse;

import api.parse.ResponseParser;

public class BriberyMoneyResponseParser extends ResponseParser {
    @Override
    public BaseResponse parse(String json) {
        return parseBriberyMoneyResponse(json);
    }

    public MyBriberyMoneyResponse parseBriberyMoneyResponse(String json) {
        MyBriberyMoneyResponse response = null;
        try {
            response = new MyBriberyMoneyResponse();
            JSONObject object = JSONObject.parseObject(json);
            response.code = object.getIntValue("errCode");
            response.msg = object.getString("msg");
            // A missing list assigns null, so callers must check response.list before iterating.
            response.list = JSONObject.parseArray(object.getString("list"), MyBriberyMoneyBean.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Errors are only printed, so a half-filled response comes back instead of an exception.
        return response;
    }
}
