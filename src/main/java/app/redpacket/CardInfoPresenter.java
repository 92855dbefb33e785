package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.j_2;
import com.easemob.redpacketsdk.bean.BankInfo;

import api.PaymentApi;
import callback.CardInfoListener;
import result.ResultCallback;

public class CardInfoPresenter implements CardInfoListener {

    private Context context;
    private ResultCallback<BankInfo> callback;

    public CardInfoPresenter(Context context, ResultCallback<BankInfo> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void getCardInfo(String account) {
        j_2 helper = new j_2(context);
        helper.a(callback);
        helper.b(PaymentApi.getInstance().getCardBinUrl(account));
    }
}
