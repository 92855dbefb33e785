package com.easemob.redpacketui.ui.change;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the bind form's next button when the name changes.
 */
class RealNameTextWatcher implements TextWatcher {

    final BindBankCardFragment owner;

    RealNameTextWatcher(BindBankCardFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.updateNextButtonState();
    }
}
