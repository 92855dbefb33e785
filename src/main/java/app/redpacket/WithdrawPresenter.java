/*
 * Submits a withdrawal. onResult maps the amount, card id and payment password to Amount, CardId
 * and PayPwd, then sends them to a fixed withdraw endpoint through a fresh WithdrawHelper that
 * holds the stored callback.
 */
package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.WithdrawHelper;

import java.util.HashMap;

import ui.callback.ThreeStringListener;
import network.ResultCallback;

public class WithdrawPresenter implements ThreeStringListener {

    private Context context;
    private ResultCallback<String> callback;

    public WithdrawPresenter(Context context, ResultCallback<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * The arguments come in the order cardId, payPassword, amount; passing them swapped at the
     * call site sends wrong values without any error here.
     */
    @Override
    public void onResult(String cardId, String payPassword, String amount) {
        WithdrawHelper withdrawHelper = new WithdrawHelper(context);
        withdrawHelper.setCallback(callback);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("Amount", amount);
        hashMap.put("CardId", cardId);
        hashMap.put("PayPwd", payPassword);
        withdrawHelper.sendMap("https://rpv2.easemob.com/api/hongbao/payment/withdraw", hashMap);
    }
}
