package app.redpacket;

import android.content.Context;

import network.ResultCallback;
import ui.callback.TokenDataListener;
import com.easemob.redpacketsdk.request.RPTokenHelper;
import com.easemob.redpacketsdk.bean.TokenData;
import util.JsonCodec;

/**
 * Requests a token signature by posting a form that JsonCodec builds from the TokenData. The
 * helper's reply goes to the callback given at construction.
 */
public class TokenSigner implements TokenDataListener {

    private Context context;
    private ResultCallback<String> callback;

    public TokenSigner(Context ctx, ResultCallback<String> cb) {
        context = ctx;
        callback = cb;
    }

    @Override
    public void onResult(TokenData data) {
        // A new helper is created for each call. The callback is set before the request is sent,
        // so the reply has somewhere to go.
        RPTokenHelper helper = new RPTokenHelper(context);
        helper.setCallback(callback);

        helper.sendForm("https://rpv2.easemob.com/token/sign", JsonCodec.getInstance().toSignJson(data));
    }
}
