package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.ag_2;

import java.util.HashMap;

import ui.callback.ThreeStringListener;
import result.ResultCallback;

public class WithdrawPresenter implements ThreeStringListener {

    private Context context;
    private ResultCallback<String> callback;

    public WithdrawPresenter(Context context, ResultCallback<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult(String cardId, String payPassword, String amount) {
        ag_2 withdrawHelper = new ag_2(context);
        withdrawHelper.a(callback);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("Amount", amount);
        hashMap.put("CardId", cardId);
        hashMap.put("PayPwd", payPassword);
        withdrawHelper.b("https://rpv2.easemob.com/api/hongbao/payment/withdraw", hashMap);
    }
}
