/*
 * Requests the balance. Each getBalance call makes a new helper from the stored context, gives it
 * the stored WithdrawInfo callback and passes a fixed endpoint with no parameters to sendGet.
 */
package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.ChangeBalanceHelper;
import com.easemob.redpacketsdk.bean.WithdrawInfo;

import callback.BalanceListener;
import network.ResultCallback;

public class BalancePresenter implements BalanceListener {

    private Context context;
    private ResultCallback<WithdrawInfo> callback;

    public BalancePresenter(Context context, ResultCallback<WithdrawInfo> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void getBalance() {
        // A helper is made per call; only the context and the callback are kept between calls.
        ChangeBalanceHelper helper = new ChangeBalanceHelper(context);
        helper.setCallback(callback);
        helper.sendGet("https://rpv2.easemob.com/api/hongbao/payment/money");
    }
}
