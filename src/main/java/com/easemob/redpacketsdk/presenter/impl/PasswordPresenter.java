/*
 * Wraps the code and the new password in a fresh BankInfo and hands it to the reset request. The
 * server's result string, or its code and message, goes to the EventCallback.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.bean.BankInfo;

import app.redpacket.ResetPayPasswordPresenter;
import callback.EventCallback;
import network.ResultCallback;

/**
 * Sets the pay password with the code the server gave for it (after a card bind or an SMS check).
 */
public class PasswordPresenter {

    private final Context context;
    private final EventCallback view;

    public PasswordPresenter(Context context, EventCallback view) {
        this.context = context;
        this.view = view;
    }

    public void setPassword(String captcha, String password) {
        // Only smsCode and payPassword are set here. Every other card field keeps its default, so
        // this request carries no card data.
        BankInfo info = new BankInfo();
        info.smsCode = captcha;
        info.payPassword = password;
        new ResetPayPasswordPresenter(context, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                view.onSuccess(result);
            }

            @Override
            public void onError(String code, String message) {
                view.onFailure(code, message);
            }
        }).onResult(info);
    }
}
