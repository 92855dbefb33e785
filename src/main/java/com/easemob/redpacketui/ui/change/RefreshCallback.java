package com.easemob.redpacketui.ui.change;

import network.ResultCallback;
import util.Logger;

/**
 * The settings reloaded after the pay password was set, so the module knows it is set.
 */
class RefreshCallback implements ResultCallback<String[]> {

    final SetPayPasswordFragment owner;

    RefreshCallback(SetPayPasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String[] result) {
        Logger.info("SetPayPassword", "settings reloaded");
    }

    @Override
    public void onError(String code, String message) {
        Logger.info("SetPayPassword", "settings not reloaded: " + message);
    }
}
