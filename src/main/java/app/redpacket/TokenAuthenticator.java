package app.redpacket;

import android.content.Context;

import network.ResultCallback;
import ui.callback.TokenCallback;
import com.easemob.redpacketsdk.request.RPAuthTokenHelper;
import com.easemob.redpacketsdk.bean.TokenData;
import util.JsonCodec;

/**
 * Exchanges TokenData for a red packet token. The endpoint is chosen by the auth method, and the
 * request is sent as a form built by JsonCodec from the same data. The reply goes to the callback
 * given at construction.
 */
public class TokenAuthenticator implements TokenCallback {
    private Context context;
    private ResultCallback<String> callback;

    public TokenAuthenticator(Context ctx, ResultCallback<String> cb) {
        context = ctx;
        callback = cb;
    }

    @Override
    public void onResult(TokenData data) {
        RPAuthTokenHelper helper = new RPAuthTokenHelper(context);
        helper.setCallback(callback);

        String url = null;
        // The comparison is exact and case-sensitive. For any authMethod other than these two
        // values, url stays null when it is passed to sendForm.
        if (data.authMethod.equals("AUTH_METHOD_EASEMOB")){
            url = "https://rpv2.easemob.com/token/easemob";
        }else if (data.authMethod.equals("AUTH_METHOD_YTX")){
            url = "https://rpv2.easemob.com/token/ronglian";
        }

        helper.sendForm(url, JsonCodec.getInstance().toAuthJson(data));
    }
}
