/*
 * AuthCallback that ArrayResponseHelper passes to RequestManager.requestAuth during the sign-based
 * token refresh; it ignores both success and failure.
 */
package com.easemob.redpacketsdk.request.base;

import request.AuthCallback;

class ArrayNoOpCallback implements AuthCallback {

    final ArrayResponseHelper owner;

    ArrayNoOpCallback(ArrayResponseHelper helper) {
        owner = helper;
    }

    @Override
    public void onAuthSuccess() {
    }

    @Override
    public void onAuthFailure(String code, String message) {
    }
}
