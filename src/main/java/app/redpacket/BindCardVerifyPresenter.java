/*
 * Completes a card binding. onResult sends the same four identity fields as the bind request, plus
 * the bill reference and the SMS code from BankInfo, to a fixed verify endpoint through a fresh
 * helper that holds the stored callback.
 */
package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.BindVerifyHelper;
import com.easemob.redpacketsdk.bean.BankInfo;

import java.util.HashMap;

import ui.callback.BankInfoSelectListener;
import network.ResultCallback;

public class BindCardVerifyPresenter implements BankInfoSelectListener {

    private Context context;
    private ResultCallback<String> callback;

    public BindCardVerifyPresenter(Context context, ResultCallback<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult(BankInfo bankInfo) {
        BindVerifyHelper helper = new BindVerifyHelper(context);
        helper.setCallback(callback);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("CardNo", bankInfo.cardNo);
        params.put("IDCard", bankInfo.IDNo);
        params.put("Realname", bankInfo.realName);
        params.put("Telephone", bankInfo.phoneNo);
        // BillRef and Captcha are the two entries added beyond the bind request; if billRef or
        // smsCode is unfilled, null values are sent.
        params.put("BillRef", bankInfo.billRef);
        params.put("Captcha", bankInfo.smsCode);

        helper.sendMap("https://rpv2.easemob.com/api/hongbao/payment/bindcard-verify", params);
    }
}
