package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.bean.BankInfo;

import java.util.ArrayList;

import app.redpacket.CardListPresenter;
import callback.BankListCallback;
import network.ResultCallback;

/**
 * Reloads the cards a payment may use after they changed; the server's card list is both the
 * banks to pay with and the user's cards.
 */
public class BankListPresenter {

    private final Context context;
    private final BankListCallback view;

    public BankListPresenter(Context context, BankListCallback view) {
        this.context = context;
        this.view = view;
    }

    public void requestBankList() {
        new CardListPresenter(context, new ResultCallback<ArrayList<BankInfo>>() {
            @Override
            public void onSuccess(ArrayList<BankInfo> cards) {
                view.onBankListLoaded(cards, cards);
            }

            @Override
            public void onError(String code, String message) {
                view.onFailure(code, message);
            }
        }).loadCards();
    }
}
