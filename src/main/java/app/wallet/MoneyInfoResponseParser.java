/*
 * Parses money info responses. parse delegates to the typed method, which reads errCode and msg
 * from the top level and binds the same whole document to a MoneyInfoBean.
 */
package app.wallet;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.wallet.bean.MoneyInfoBean;
import com.zendemex.client.wallet.response.MoneyInfoResponse;

import api.parse.ResponseParser;

public class MoneyInfoResponseParser extends ResponseParser {
    @Override
    public BaseResponse parse(String json) {
        return parseMoneyInfoResponse(json);
    }

    public MoneyInfoResponse parseMoneyInfoResponse(String json) {
        MoneyInfoResponse moneyInfoResponse = null;
        try {
            moneyInfoResponse = new MoneyInfoResponse();
            JSONObject object = JSONObject.parseObject(json);
            moneyInfoResponse.code = object.getIntValue("errCode");
            moneyInfoResponse.msg = object.getString("msg");
            // Top-level keys such as errCode and msg are also offered to MoneyInfoBean, because
            // the whole document is bound.
            moneyInfoResponse.moneyInfoBean = JSONObject.parseObject(json, MoneyInfoBean.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null only if the constructor threw; a parse failure still returns the partly
        // filled response.
        return moneyInfoResponse;
    }
}
