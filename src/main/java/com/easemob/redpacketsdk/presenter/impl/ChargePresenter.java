/*
 * Sends the card and amount to the recharge requester and answers through the BankInfoCallback. On
 * success that is the same card object, now carrying the payment's bill reference; on failure it
 * is the server's code and message through onFailure3.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.bean.BankInfo;

import app.redpacket.RechargeRequester;
import callback.BankInfoCallback;
import network.ResultCallback;

/**
 * Charges an amount to a newly typed card; the card comes back with the payment's bill reference.
 */
public class ChargePresenter {

    private final Context context;
    private final BankInfoCallback view;

    public ChargePresenter(Context context, BankInfoCallback view) {
        this.context = context;
        this.view = view;
    }

    public void charge(final BankInfo card, String amount) {
        new RechargeRequester(context, new ResultCallback<String>() {
            @Override
            public void onSuccess(String billRef) {
                // The caller's card is changed in place, so any other holder of this object sees
                // the new billRef too.
                card.billRef = billRef;
                view.onBankInfo(card);
            }

            @Override
            public void onError(String code, String message) {
                view.onFailure3(code, message);
            }
        }).onResult(card, amount);
    }
}
