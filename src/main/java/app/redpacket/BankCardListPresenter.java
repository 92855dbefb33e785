/*
 * onResult builds a fresh request object from the stored context, passes it the stored callback
 * and then a fixed bank-cards endpoint; only context and callback persist between calls.
 */
package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.l_2;
import com.easemob.redpacketsdk.bean.PayTypeInfo;

import java.util.ArrayList;

import ui.callback.ActionCallback;
import result.ResultCallback;

public class BankCardListPresenter implements ActionCallback {

    private Context context;

    /**
     * This callback is typed for a list of PayTypeInfo, and the same instance goes to every
     * request object this class creates.
     */
    private ResultCallback<ArrayList<PayTypeInfo>> callback;

    public BankCardListPresenter(Context context, ResultCallback<ArrayList<PayTypeInfo>> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult() {
        l_2 helper = new l_2(context);
        helper.a(callback);
        helper.b("https://rpv2.easemob.com/api/hongbao/bankcards");
    }
}
