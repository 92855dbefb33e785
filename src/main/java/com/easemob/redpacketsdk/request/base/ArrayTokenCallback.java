/*
 * Receives the result of a token fetch started by ArrayResponseHelper.onApiError. A new token is
 * saved as the rp token in SettingsStore; an error is only logged, and the request that failed is
 * not retried here.
 */
package com.easemob.redpacketsdk.request.base;

import network.ResultCallback;
import util.Logger;
import util.SettingsStore;

class ArrayTokenCallback implements ResultCallback<String> {

    final ArrayResponseHelper owner;

    ArrayTokenCallback(ArrayResponseHelper helper) {
        owner = helper;
    }

    @Override
    public void onSuccess(String token) {
        onTokenReceived(token);
    }

    public void onTokenReceived(String token) {
        Logger.info("RPToken", "Request RPToken success");
        SettingsStore.getInstance().setRpToken(token);
    }

    @Override
    public void onError(String code, String message) {
        Logger.info("RPToken", "Request RPToken error :" + message);
    }
}
