package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.bean.BankInfo;

import app.redpacket.BindCardVerifyPresenter;
import callback.StatusCallback;
import callback.TextCallback;
import network.ResultCallback;

/**
 * Binds a card in two steps: the request (the server sends an SMS code and answers a bill
 * reference) and the verification with that code (the server answers the code that sets the pay
 * password next).
 */
public class BindCardPresenter {

    private final Context context;
    private final TextCallback requestView;
    private final StatusCallback verifyView;

    /** The request step; requestCode tells the caller's request apart and is not sent. */
    public BindCardPresenter(Context context, int requestCode, TextCallback view) {
        this.context = context;
        this.requestView = view;
        this.verifyView = null;
    }

    /** The verification step. */
    public BindCardPresenter(Context context, StatusCallback view) {
        this.context = context;
        this.requestView = null;
        this.verifyView = view;
    }

    public void bindCard(BankInfo card) {
        if (requestView != null) {
            new app.redpacket.BindCardPresenter(context, new ResultCallback<String>() {
                @Override
                public void onSuccess(String billRef) {
                    requestView.onSuccess2(billRef);
                }

                @Override
                public void onError(String code, String message) {
                    requestView.onFailure(code, message);
                }
            }).onResult(card);
        } else {
            new BindCardVerifyPresenter(context, new ResultCallback<String>() {
                @Override
                public void onSuccess(String captcha) {
                    verifyView.onSuccess(captcha);
                }

                @Override
                public void onError(String code, String message) {
                    verifyView.onFailure(code, message);
                }
            }).onResult(card);
        }
    }
}
