package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.bean.WithdrawInfo;

import app.redpacket.CardDetailPresenter;
import callback.WithdrawCallback;
import network.ResultCallback;

/**
 * Checks that a withdrawal can start: a bound card (else code 1) with a pay password set (PayPwd
 * "1", else code 0); then hands the card on.
 */
public class WithdrawPresenter {

    private final Context context;
    private final WithdrawCallback view;

    public WithdrawPresenter(Context context, WithdrawCallback view) {
        this.context = context;
        this.view = view;
    }

    public void getWithdrawInfo() {
        new CardDetailPresenter(context, new ResultCallback<WithdrawInfo>() {
            @Override
            public void onSuccess(WithdrawInfo info) {
                if (info.isBindCard == 0) {
                    view.onCode(1);
                } else if (!"1".equals(info.payPwd)) {
                    view.onCode(0);
                } else {
                    view.onWithdraw(info);
                }
            }

            @Override
            public void onError(String code, String message) {
                view.onFailure(code, message);
            }
        }).getCard();
    }
}
