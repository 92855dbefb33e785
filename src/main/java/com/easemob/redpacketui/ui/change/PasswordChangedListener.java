/*
 * Runs the two rounds of pay-password entry on the set-password screen, using the fragment's
 * isStepOne flag and stored password as shared state. The first finished entry is saved and the
 * screen moves to step 2. The second entry is compared with it, and on a match the password is
 * sent together with the SMS code kept in the fragment's bankInfo.
 */
package com.easemob.redpacketui.ui.change;

import android.view.View;

import com.easemob.redpacketsdk.presenter.impl.PasswordPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.gridpasswordview.GridPasswordView;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;

import callback.EventCallback;
import common.EncryptUtils;
import util.SettingsStore;

/**
 * The pay password typed twice: the first entry is kept, the second must match it, then the
 * password is set with the SMS step's code; a mismatch starts over.
 */
class PasswordChangedListener implements GridPasswordView.OnPasswordChangedListener {

    final SetPayPasswordFragment owner;

    PasswordChangedListener(SetPayPasswordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(String psw) {
        // Hides the mismatch hint as soon as the user types again after an error.
        if (psw.length() > 0) {
            owner.errorHintView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onInputFinish(String password) {
        if (owner.isStepOne) {
            owner.password = password;
            owner.isStepOne = false;
            owner.hintView.setText(R.string.input_pay_pwd);
            ((RPBankCardActivity) owner.getActivity()).setStep(2);
            // Clears the grid so the confirmation is typed into an empty field.
            owner.passwordView.clearPassword();
        } else if (!password.equals(owner.password)) {
            owner.back();
            owner.errorHintView.setVisibility(View.VISIBLE);
        } else {
            owner.showLoading();
            // The password is sent encrypted only when the settings ask for it.
            String pwd = SettingsStore.getInstance().needEncryptPassword() ? EncryptUtils.encrypt(password) : password;
            new PasswordPresenter(owner.context, new EventCallback() {
                @Override
                public void onSuccess(String id) {
                    owner.onSuccess();
                }

                @Override
                public void onFailure(String code, String message) {
                    owner.onFailure(code, message);
                }

                // onMessage receives message first, then code; they are passed on in the order
                // onFailure expects.
                @Override
                public void onMessage(String message, String code) {
                    owner.onFailure(code, message);
                }
            }).setPassword(owner.bankInfo.smsCode, pwd);
        }
    }
}
