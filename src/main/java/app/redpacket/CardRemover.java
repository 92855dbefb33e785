/*
 * Asks the red packet server to remove a bank card by posting its id under the key CardId. The
 * server's reply goes to the callback given at construction.
 */
package app.redpacket;

import android.content.Context;

import network.ResultCallback;
import contract.CardRemoveListener;
import com.easemob.redpacketsdk.request.SetPayPwdHelper;

import java.util.HashMap;
import java.util.Map;

public class CardRemover implements CardRemoveListener {

    private Context context;
    private ResultCallback<String> callback;
    public CardRemover(Context ctx, ResultCallback<String> cb){
        context = ctx;
        callback = cb;
    }

    @Override
    public void removeCard(String cardId) {
        // A new helper is built for each call, so each removal is its own request. All requests
        // share the one callback.
        SetPayPwdHelper helper = new SetPayPwdHelper(context);
        helper.setCallback(callback);

        Map<String,String> map = new HashMap<>();
        map.put("CardId", cardId);
        helper.sendMap("https://rpv2.easemob.com/api/hongbao/payment/remove-card", map);
    }
}
