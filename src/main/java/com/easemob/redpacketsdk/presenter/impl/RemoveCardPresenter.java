/*
 * Passes the card id to the remover. The server's result string is dropped, so the RefreshCallback
 * only hears that the removal succeeded, or gets the server's code and message.
 */
package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import app.redpacket.CardRemover;
import callback.RefreshCallback;
import network.ResultCallback;

/**
 * Removes a bank card of the user.
 */
public class RemoveCardPresenter {

    private final Context context;
    private final RefreshCallback view;

    public RemoveCardPresenter(Context context, RefreshCallback view) {
        this.context = context;
        this.view = view;
    }

    public void removeCard(String cardId) {
        new CardRemover(context, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The view is not told which card went, so it must match this answer to the id it
                // passed.
                view.onRemoveCardSuccess();
            }

            @Override
            public void onError(String code, String message) {
                view.onFailure(code, message);
            }
        }).removeCard(cardId);
    }
}
