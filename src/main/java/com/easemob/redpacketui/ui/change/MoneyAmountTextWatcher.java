package com.easemob.redpacketui.ui.change;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.easemob.redpacketui.R;

/**
 * Follows the amount of a single packet: shows it as the total, keeps two decimals, and lets the
 * put-money button work only for an amount above zero within the packet limit.
 */
class MoneyAmountTextWatcher implements TextWatcher {

    final SingleChatPacketFragment owner;
    final TextView amountView;
    final TextView unitView;

    MoneyAmountTextWatcher(SingleChatPacketFragment owner, TextView amountView, TextView unitView) {
        this.owner = owner;
        this.amountView = amountView;
        this.unitView = unitView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        owner.hideTip();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        double amount;
        try {
            amount = s.length() == 0 ? 0 : Double.parseDouble(s.toString());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        amountView.setText(owner.formatAmount(amount));
        boolean valid = amount > 0 && amount <= owner.maxAmount;
        owner.putMoneyButton.setBackgroundResource(valid ? R.drawable.rp_btn_selector : R.drawable.rp_btn_default_shape);
        owner.putMoneyButton.setClickable(valid);
        if (amount > owner.maxAmount) {
            owner.showErrorTip(owner.titleBar, owner.tipView, String.format(
                    owner.getString(R.string.input_money_limited), owner.formatAmount(owner.maxAmount)));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int dot = text.indexOf('.');
        // A leading dot clears the field; a third decimal is removed: "3.456" becomes "3.45".
        if (dot == 0) {
            s.clear();
        } else if (dot > 0 && text.length() - dot - 1 > 2) {
            s.delete(dot + 3, dot + 4);
        }
    }
}
