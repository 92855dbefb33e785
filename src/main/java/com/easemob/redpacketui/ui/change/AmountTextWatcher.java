/*
 * Relays every amount change in the watched EditText to the bind-card fragment, which then
 * refreshes its next button's state.
 */
package com.easemob.redpacketui.ui.change;

import android.widget.EditText;

import listener.SimpleTextWatcher;

class AmountTextWatcher extends SimpleTextWatcher {
    final BindBankCardFragment fragment;

    AmountTextWatcher(BindBankCardFragment fragment, EditText view) {
        super(view);
        this.fragment = fragment;
    }

    @Override
    public void onAmountChanged() {
        fragment.updateNextButtonState();
    }
}
