package com.easemob.redpacketui.ui.change;

/**
 * Re-checks the bind form's next button when the name changes.
 */
class RealNameTextWatcher extends IdCardTextWatcher {

    RealNameTextWatcher(BindBankCardFragment owner) {
        super(owner);
    }
}
