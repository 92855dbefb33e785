/*
 * Loads the user's cards by handing a ResultCallback to CardListPresenter and relaying its answer
 * to the BankCardCallback view: the card list on success, or the code and message on failure.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.bean.BankInfo;

import java.util.ArrayList;

import app.redpacket.CardListPresenter;
import callback.BankCardCallback;
import network.ResultCallback;

/**
 * Loads the user's bank cards for the card list.
 */
public class BankCardListPresenter {

    private final Context context;
    private final BankCardCallback view;

    public BankCardListPresenter(Context context, BankCardCallback view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Each call builds a new CardListPresenter and keeps nothing between calls, so every call
     * starts a fresh load.
     */
    public void getBankCards() {
        new CardListPresenter(context, new ResultCallback<ArrayList<BankInfo>>() {
            @Override
            public void onSuccess(ArrayList<BankInfo> cards) {
                view.onBanksLoaded(cards);
            }

            @Override
            public void onError(String code, String message) {
                view.onCardListError(code, message);
            }
        }).loadCards();
    }
}
