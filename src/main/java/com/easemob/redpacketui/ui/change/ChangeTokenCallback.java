package com.easemob.redpacketui.ui.change;

import request.AuthCallback;

/**
 * Once the red-packet module is ready for the user, the change home loads its balance.
 */
class ChangeTokenCallback implements AuthCallback {

    final ChangeHomeFragment owner;

    ChangeTokenCallback(ChangeHomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAuthSuccess() {
        owner.refresh();
    }

    @Override
    public void onAuthFailure(String errCode, String errMsg) {
        owner.onBalanceError(errCode, errMsg);
    }
}
