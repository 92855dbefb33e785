/*
 * Fetches card details. getCard makes a fresh helper from the stored context, gives it the stored
 * WithdrawInfo callback and passes a fixed card endpoint with no parameters to sendGet.
 */
package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.CardInfoHelper;
import com.easemob.redpacketsdk.bean.WithdrawInfo;

import callback.CardDetailListener;
import network.ResultCallback;

public class CardDetailPresenter implements CardDetailListener {

    private Context context;
    private ResultCallback<WithdrawInfo> callback;

    public CardDetailPresenter(Context context, ResultCallback<WithdrawInfo> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void getCard() {
        // Calling getCard twice creates two helpers and sends two requests.
        CardInfoHelper helper = new CardInfoHelper(context);
        helper.setCallback(callback);
        helper.sendGet("https://rpv2.easemob.com/api/hongbao/payment/card");
    }
}
