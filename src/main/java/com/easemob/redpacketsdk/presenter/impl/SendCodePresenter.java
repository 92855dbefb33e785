package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import callback.ErrorCallback;

/**
 * Tries the change home's load again after it failed.
 */
public class SendCodePresenter extends BalancePresenter {

    public SendCodePresenter(Context context, ErrorCallback view) {
        super(context, view);
    }

    public void sendCode() {
        getBalance();
    }
}
