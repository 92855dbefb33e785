package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.request.ApplyPayHelper;

import java.util.HashMap;

import app.redpacket.RechargeRequester;
import callback.ValueCallback;
import network.ResultCallback;

/**
 * Checks a payment with the server: a change payment (payType 0) with the pay password, a card
 * payment with the SMS code. The view gets the payment's bill reference, or the server's code and
 * message.
 */
public class PayVerifyPresenter {

    private static final String CHANGE_PAY_URL = "https://rpv2.easemob.com/api/hongbao/payment/change-pay";

    private final Context context;
    private final ValueCallback view;

    public PayVerifyPresenter(Context context, ValueCallback view) {
        this.context = context;
        this.view = view;
    }

    public void verify(PayInfo payInfo, String code, String amount) {
        ResultCallback<String> callback = new ResultCallback<String>() {
            @Override
            public void onSuccess(String billRef) {
                view.onError(billRef);
            }

            @Override
            public void onError(String code, String message) {
                view.onFailure(code, message);
            }
        };
        if (payInfo.payType == 0) {
            ApplyPayHelper helper = new ApplyPayHelper(context);
            helper.setCallback(callback);
            HashMap<String, String> params = new HashMap<>();
            params.put("Amount", amount);
            params.put("PayPwd", code);
            helper.sendMap(CHANGE_PAY_URL, params);
        } else {
            payInfo.smsCode = code;
            new RechargeRequester(context, callback).onResult(payInfo, amount);
        }
    }
}
