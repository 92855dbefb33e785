/*
 * Parses choose-beauty responses. parse delegates to the typed method, which reads errCode and msg
 * and then parses the list field's JSON text into ChooseBeautyBean objects. Whenever a response
 * object exists, its list is non-null afterwards.
 */
package app.testdrive;

import java.util.ArrayList;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.testdrive.bean.ChooseBeautyBean;
import com.zendemex.client.testdrive.response.ChooseBeautyResponse;

import api.parse.ResponseParser;

public class ChooseBeautyResponseParser extends ResponseParser {
    @Override
    public BaseResponse parse(String json) {
        return parseChooseBeautyResponse(json);
    }

    public ChooseBeautyResponse parseChooseBeautyResponse(String json) {
        ChooseBeautyResponse chooseBeautyResponse = null;
        try {
            chooseBeautyResponse = new ChooseBeautyResponse();
            JSONObject object = JSONObject.parseObject(json);
            // Without errCode in the JSON, the code reads as 0.
            chooseBeautyResponse.code = object.getIntValue("errCode");
            chooseBeautyResponse.msg = object.getString("msg");
            // A missing "list" key makes getString and parseArray return null. Then, or on a failure
            // here, the list is left empty and code and msg stay filled.
            chooseBeautyResponse.chooseBeautyBeans = JSONObject.parseArray(object.getString("list"), ChooseBeautyBean.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // This check sits outside the try, so it also runs after a failure; the response itself is
        // null only if its constructor threw.
        if (chooseBeautyResponse != null && chooseBeautyResponse.chooseBeautyBeans == null) {
            chooseBeautyResponse.chooseBeautyBeans = new ArrayList<ChooseBeautyBean>();
        }
        return chooseBeautyResponse;
    }
}
