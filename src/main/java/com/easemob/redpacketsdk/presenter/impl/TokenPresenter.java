package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.bean.TokenData;

import app.redpacket.TokenAuthenticator;
import network.ResultCallback;

/**
 * Gets a new token that the chat login vouches for (EASEMOB or YTX auth method).
 */
public class TokenPresenter {

    private final Context context;
    private final ResultCallback<String> callback;

    public TokenPresenter(Context context, ResultCallback<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    public void fetchToken(TokenData data) {
        new TokenAuthenticator(context, callback).onResult(data);
    }
}
