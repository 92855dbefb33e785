/*
 * Resets the payment password. onResult reads the SMS code and the new password from the given
 * BankInfo, maps them to Captcha and PayPwd, and sends them to a fixed reset endpoint through a
 * fresh SetPayPwdHelper.
 */
package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.SetPayPwdHelper;
import com.easemob.redpacketsdk.bean.BankInfo;

import java.util.HashMap;

import ui.callback.BankInfoListener;
import network.ResultCallback;

public class ResetPayPasswordPresenter implements BankInfoListener {

    private Context context;
    private ResultCallback<String> callback;

    public ResetPayPasswordPresenter(Context context, ResultCallback<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult(BankInfo bankInfo) {
        SetPayPwdHelper helper = new SetPayPwdHelper(context);
        helper.setCallback(callback);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("Captcha", bankInfo.smsCode);
        // The password is put in the map exactly as given; no hashing or format check happens
        // here.
        hashMap.put("PayPwd", bankInfo.payPassword);
        helper.sendMap("https://rpv2.easemob.com/api/hongbao/payment/reset-paypwd", hashMap);
    }
}
