package com.easemob.redpacketui.ui.change;

import android.view.View;

/**
 * Loads the card list again after it failed.
 */
class ReloadCardsClickListener implements View.OnClickListener {

    final BankCardListFragment owner;

    ReloadCardsClickListener(BankCardListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.reloadCards();
    }
}
