/*
 * Looks up card data for an account number. getCardInfo builds a helper that holds the stored
 * callback and sends to the URL that PaymentApi derives from the account.
 */
package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.CardBinHelper;
import com.easemob.redpacketsdk.bean.BankInfo;

import api.PaymentApi;
import callback.CardInfoListener;
import network.ResultCallback;

public class CardInfoPresenter implements CardInfoListener {

    private Context context;
    private ResultCallback<BankInfo> callback;

    public CardInfoPresenter(Context context, ResultCallback<BankInfo> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void getCardInfo(String account) {
        CardBinHelper helper = new CardBinHelper(context);
        helper.setCallback(callback);
        // The account is passed straight to PaymentApi; no trimming or validation happens here.
        helper.sendGet(PaymentApi.getInstance().getCardBinUrl(account));
    }
}
