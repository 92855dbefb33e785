package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.k_2;
import com.easemob.redpacketsdk.bean.WithdrawInfo;

import callback.CardDetailListener;
import result.ResultCallback;

public class CardDetailPresenter implements CardDetailListener {

    private Context context;
    private ResultCallback<WithdrawInfo> callback;

    public CardDetailPresenter(Context context, ResultCallback<WithdrawInfo> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void getCard() {
        k_2 helper = new k_2(context);
        helper.a(callback);
        helper.b("https://rpv2.easemob.com/api/hongbao/payment/card");
    }
}
