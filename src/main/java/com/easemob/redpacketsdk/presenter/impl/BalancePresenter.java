package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.bean.WithdrawInfo;

import callback.ErrorCallback;
import network.ResultCallback;

/**
 * Loads the change balance and the identity check state for the change home.
 */
public class BalancePresenter {

    protected final Context context;
    private final ErrorCallback view;

    public BalancePresenter(Context context, ErrorCallback view) {
        this.context = context;
        this.view = view;
    }

    public void getBalance() {
        new app.redpacket.BalancePresenter(context, new ResultCallback<WithdrawInfo>() {
            @Override
            public void onSuccess(WithdrawInfo info) {
                view.onSuccess(info.balance);
                // Code 1: the answer carries the identity check state.
                view.onError(1, info.certificationStatus, info.CertificationMessage);
            }

            @Override
            public void onError(String code, String message) {
                view.onBalanceError(code, message);
            }
        }).getBalance();
    }
}
