package app.redpacket;

import android.content.Context;

import callback.ResultCallback;
import ui.callback.TokenDataListener;
import com.easemob.redpacketsdk.request.c_2;
import com.easemob.redpacketsdk.bean.TokenData;
import util.JsonCodec;

public class TokenSigner implements TokenDataListener {

    private Context context;
    private ResultCallback<String> callback;

    public TokenSigner(Context ctx, ResultCallback<String> cb) {
        context = ctx;
        callback = cb;
    }

    /**
     * The request body comes from JsonCodec.toSignJson, so which fields of data are sent is
     * decided there.
     */
    @Override
    public void onResult(TokenData data) {
        c_2 helper = new c_2(context);
        helper.a(callback);

        helper.b("https://rpv2.easemob.com/token/sign", JsonCodec.getInstance().toSignJson(data));
    }
}
