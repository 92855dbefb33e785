/*
 * Clickable span that opens the web page activity on the pay agreement page, started from the bind
 * form fragment that owns it.
 */
package com.easemob.redpacketui.ui.change;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.easemob.redpacketui.ui.activity.RPWebViewActivity;

/**
 * Link to the quick payment agreement on the bind form.
 */
class AmountAgreementSpan extends ClickableSpan {

    final BindBankCardFragment owner;

    AmountAgreementSpan(BindBankCardFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(owner.getActivity(), RPWebViewActivity.class);
        // Selects the "pay-agreement" page in RPWebViewActivity.
        intent.putExtra("webview_from", RPWebViewActivity.FROM_PAY_AGREEMENT);
        owner.startActivity(intent);
    }
}
