package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.bean.BankInfo;

import callback.StatusCallback;
import network.ResultCallback;

/**
 * Asks again for the SMS code of a card bind: the bind request goes out anew and its new bill
 * reference comes back.
 */
public class CaptchaPresenter {

    private final Context context;
    private final StatusCallback view;

    /** requestCode tells the caller's request apart and is not sent. */
    public CaptchaPresenter(Context context, int requestCode, StatusCallback view) {
        this.context = context;
        this.view = view;
    }

    public void sendCaptcha(BankInfo card) {
        new app.redpacket.BindCardPresenter(context, new ResultCallback<String>() {
            @Override
            public void onSuccess(String billRef) {
                view.onError(billRef);
            }

            @Override
            public void onError(String code, String message) {
                view.onFailure(code, message);
            }
        }).onResult(card);
    }
}
