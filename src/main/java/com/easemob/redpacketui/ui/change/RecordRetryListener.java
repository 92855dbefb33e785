package com.easemob.redpacketui.ui.change;

import android.view.View;

/**
 * Loads the first page of records again after it failed.
 */
class RecordRetryListener implements View.OnClickListener {

    final RecordFragment owner;

    RecordRetryListener(RecordFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showLoading();
        owner.presenter.requestRecords(20, owner.offset, owner.pageLength);
    }
}
