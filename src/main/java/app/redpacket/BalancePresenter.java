package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.d_2;
import com.easemob.redpacketsdk.bean.WithdrawInfo;

import callback.BalanceListener;
import result.ResultCallback;

public class BalancePresenter implements BalanceListener {

    private Context context;
    private ResultCallback<WithdrawInfo> callback;

    public BalancePresenter(Context context, ResultCallback<WithdrawInfo> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void getBalance() {
        d_2 helper = new d_2(context);
        helper.a(callback);
        helper.b("https://rpv2.easemob.com/api/hongbao/payment/money");
    }
}
