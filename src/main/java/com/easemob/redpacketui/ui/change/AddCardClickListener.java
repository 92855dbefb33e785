package com.easemob.redpacketui.ui.change;

import android.view.View;

/**
 * Opens the bind screen from the card list.
 */
class AddCardClickListener implements View.OnClickListener {

    final BankCardListFragment owner;

    AddCardClickListener(BankCardListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.goToBindCard();
    }
}
