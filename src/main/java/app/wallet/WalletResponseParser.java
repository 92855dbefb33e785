/*
 * Parses wallet responses. parse delegates to the typed method, which reads errCode and msg and
 * then binds the whole JSON document to a WalletBean.
 */
package app.wallet;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.wallet.bean.WalletBean;
import com.zendemex.client.wallet.response.WalletResponse;

import api.parse.ResponseParser;

public class WalletResponseParser extends ResponseParser {
    @Override
    public BaseResponse parse(String json) {
        return parseWalletResponse(json);
    }

    public WalletResponse parseWalletResponse(String json) {
        WalletResponse walletResponse = null;
        try {
            walletResponse = new WalletResponse();
            JSONObject object = JSONObject.parseObject(json);
            walletResponse.code = object.getIntValue("errCode");
            walletResponse.msg = object.getString("msg");
            // The bean comes from the same top level as errCode, not from a nested object.
            walletResponse.walletBean = JSONObject.parseObject(json, WalletBean.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // A caught exception is only printed, so callers get whatever fields were set before it.
        return walletResponse;
    }
}
