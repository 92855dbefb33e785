package com.easemob.redpacketsdk.request.base;

import network.AuthCallback;

/**
 * Auth result handler that ignores both success and error.
 */
class ArrayNoOpCallback implements AuthCallback {

    final ArrayResponseHelper owner;

    ArrayNoOpCallback(ArrayResponseHelper helper) {
        owner = helper;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(String code, String message) {
    }
}
