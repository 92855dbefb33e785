/*
 * Parses bill list responses. parse delegates to the typed method, which reads errCode and msg and
 * parses the list field's JSON text into BillBean objects.
 */
package app.wallet;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.wallet.bean.BillBean;
import com.zendemex.client.wallet.response.BillResponse;

import api.parse.ResponseParser;

public class BillResponseParser extends ResponseParser {
    @Override
    public BaseResponse parse(String json) {
        return parseBillResponse(json);
    }

    public BillResponse parseBillResponse(String json) {
        BillResponse billResponse = null;
        try {
            billResponse = new BillResponse();

            JSONObject object = JSONObject.parseObject(json);
            billResponse.code = object.getIntValue("errCode");
            billResponse.msg = object.getString("msg");
            // A missing list assigns null here, and no empty-list fallback follows.
            billResponse.billBeans = JSONObject.parseArray(object.getString("list"), BillBean.class);
        }
        catch (Exception e) {
            // Failures are printed and swallowed; the caller gets the response with whatever was
            // set before the failure.
            e.printStackTrace();
        }
        return billResponse;
    }
}
