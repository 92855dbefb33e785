/*
 * Parses card list responses. parse delegates to the typed method, which reads errCode and msg and
 * parses the list field's JSON text into CardBean objects.
 */
package app.wallet;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.wallet.bean.CardBean;
import com.zendemex.client.wallet.response.CardResponse;

import api.parse.ResponseParser;

public class CardResponseParser extends ResponseParser {
    @Override
    public BaseResponse parse(String json) {
        return parseCardResponse(json);
    }

    public CardResponse parseCardResponse(String json) {
        CardResponse cardResponse = null;
        try {
            cardResponse = new CardResponse();
            JSONObject object = JSONObject.parseObject(json);
            cardResponse.code = object.getIntValue("errCode");
            cardResponse.msg = object.getString("msg");
            // A missing list assigns null here, and no empty-list fallback follows.
            cardResponse.cardBeans = JSONObject.parseArray(object.getString("list"), CardBean.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Errors are printed and swallowed; fields set before the failure stay filled.
        return cardResponse;
    }
}
