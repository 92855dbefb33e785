/*
 * Parses card type responses. parse delegates to the typed method, which reads errCode and msg and
 * binds the whole JSON document to a CardType.
 */
package app.wallet;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.wallet.bean.CardType;
import com.zendemex.client.wallet.response.CardTypeResponse;

import api.parse.ResponseParser;

public class CardTypeResponseParser extends ResponseParser {
    @Override
    public BaseResponse parse(String json) {
        return parseCardTypeResponse(json);
    }

    public CardTypeResponse parseCardTypeResponse(String json) {
        CardTypeResponse cardTypeResponse = null;
        try {
            cardTypeResponse = new CardTypeResponse();
            JSONObject object = JSONObject.parseObject(json);
            cardTypeResponse.code = object.getIntValue("errCode");
            cardTypeResponse.msg = object.getString("msg");
            // The whole document is bound, not a nested field, so CardType's properties are
            // matched against top-level keys.
            cardTypeResponse.cardtype = JSONObject.parseObject(json, CardType.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // After a caught failure, the fields set so far are kept.
        return cardTypeResponse;
    }
}
