/*
 * Loads cards. loadCards makes a new helper from the stored context, attaches the stored callback
 * typed for a list of BankInfo and passes a fixed cards endpoint to sendGet.
 */
package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.CardListHelper;
import com.easemob.redpacketsdk.bean.BankInfo;

import java.util.ArrayList;

import callback.CardListListener;
import network.ResultCallback;

public class CardListPresenter implements CardListListener {

    private Context context;
    private ResultCallback<ArrayList<BankInfo>> callback;

    public CardListPresenter(Context context, ResultCallback<ArrayList<BankInfo>> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void loadCards() {
        CardListHelper helper = new CardListHelper(context);
        // Each call gets its own helper; only the context and the callback persist between calls.
        helper.setCallback(callback);
        helper.sendGet("https://rpv2.easemob.com/api/hongbao/payment/cards");
    }
}
