/*
 * Listens to a grid password view for a change pay dialog. Typing clears a shown error, and a
 * finished entry is encrypted when settings ask for it, then sent for verification with the dialog
 * as the result callback.
 */
package com.easemob.redpacketui.ui.change;

import com.easemob.redpacketsdk.presenter.impl.PayVerifyPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.gridpasswordview.GridPasswordView;
import common.EncryptUtils;
import common.SettingsStore;

class PasswordInputListener implements GridPasswordView.OnPasswordChangedListener {
    final ChangePayDialog owner;

    PasswordInputListener(ChangePayDialog dialog) {
        owner = dialog;
    }

    public void onTextChanged(String psw) {

        // The grey prompt title is restored only when an earlier failure has set hasError on the
        // dialog.
        if (owner.hasError) {
            owner.hasError = false;

            owner.titleView.setText(owner.getResources().getString(R.string.input_pay_pwd));
            owner.titleView.setTextColor(owner.context.getResources().getColor(R.color.text_grey));
        }
    }

    public void onInputFinish(String password) {
        owner.showLoading();

        String pwd;
        // 加密密码
        if (SettingsStore.getInstance().needEncryptPassword()) {
            pwd = EncryptUtils.encrypt(password);
        } else {
            pwd = password;
        }
        // The owner dialog is passed as the presenter's callback, so it receives the verification
        // result.
        new PayVerifyPresenter(owner.context, owner).verify(owner.payInfo, pwd, owner.amount);
    }
}
