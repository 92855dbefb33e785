package com.easemob.redpacketui.ui.change;

import android.view.View;

import com.easemob.redpacketsdk.bean.BankInfo;

import callback.BankInfoCallback;

/**
 * The bank of the typed card number: shown under the number, and its card length checked from now on.
 */
class SmsCodeCallback implements BankInfoCallback {

    final BindBankCardFragment owner;

    SmsCodeCallback(BindBankCardFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onBankInfo(BankInfo bankInfo) {
        owner.bankNameView.setText(bankInfo.bankName);
        owner.bankNameView.setVisibility(View.VISIBLE);
        owner.bankCardWatcher.hasFixedLength = bankInfo.cardNoLength > 0;
        owner.bankCardWatcher.fixedLength = bankInfo.cardNoLength;
        owner.updateNextButtonState();
    }

    @Override
    public void onFailure3(String code, String message) {
        owner.showMessage(message);
    }
}
