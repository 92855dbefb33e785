/*
 * Reacts to a watched card number field for a bind bank card fragment. A change hides and clears
 * the bank name. A complete number triggers an SMS code request. Each edit refreshes the next
 * button, and focus changes toggle the real name field, the bank name and the extra details
 * layout.
 */
package com.easemob.redpacketui.ui.change;

import android.view.View;
import android.widget.EditText;

import watcher.BankCardNumberWatcher;

class CaptchaTextWatcher extends BankCardNumberWatcher {
    final BindBankCardFragment owner;

    CaptchaTextWatcher(BindBankCardFragment bindBankCardFragment, EditText paramEditText) {
        super(paramEditText);
        owner = bindBankCardFragment;
    }

    @Override
    public void onCardChanged() {
        owner.bankNameView.setVisibility(View.GONE);
        owner.bankNameView.setText("");
    }

    @Override
    public void onCardComplete(String s) {
        owner.sendSmsCode(s);
    }

    @Override
    public void onFocusChanged(boolean hasFocused) {
        // Gaining focus passes it straight on to the real name field, while losing focus reveals
        // the bank name view if it was hidden.
        if (hasFocused) {
            owner.realNameEdit.setFocusable(true);
            owner.realNameEdit.setFocusableInTouchMode(true);
            owner.realNameEdit.requestFocus();
        } else if (!hasFocused) {
            // 显示银行名称
            if (owner.bankNameView.getVisibility() == View.GONE) {
                owner.bankNameView.setVisibility(View.VISIBLE);
            }
        }

        // This runs on either focus change, so the extra details layout becomes visible after the
        // first focus change and then stays visible.
        if (owner.additionalMsgLayout.getVisibility() == View.GONE) {
            owner.additionalMsgLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCardEdited() {
        owner.updateNextButtonState();
    }
}
