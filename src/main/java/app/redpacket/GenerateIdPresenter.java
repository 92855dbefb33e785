/*
 * Requests a new id. generateId makes a SendPacketHelper from the stored context, gives it the
 * stored String callback and sends to a fixed generate-id endpoint.
 */
package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.SendPacketHelper;

import java.util.Map;

import callback.GenerateIdListener;
import network.ResultCallback;

public class GenerateIdPresenter implements GenerateIdListener {

    private Context context;

    private ResultCallback<String> callback;

    public GenerateIdPresenter(Context context, ResultCallback<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void generateId() {
        SendPacketHelper helper = new SendPacketHelper(context);
        helper.setCallback(callback);
        // The request carries no parameters.
        helper.sendMap("https://rpv2.easemob.com/api/hongbao/generate-id", (Map) null);
    }
}
