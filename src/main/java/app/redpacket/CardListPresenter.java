package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.n_2;
import com.easemob.redpacketsdk.bean.BankInfo;

import java.util.ArrayList;

import callback.CardListListener;
import result.ResultCallback;

public class CardListPresenter implements CardListListener {

    private Context context;
    private ResultCallback<ArrayList<BankInfo>> callback;

    public CardListPresenter(Context context, ResultCallback<ArrayList<BankInfo>> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void loadCards() {
        n_2 helper = new n_2(context);
        helper.a(callback);
        helper.b("https://rpv2.easemob.com/api/hongbao/payment/cards");
    }
}
