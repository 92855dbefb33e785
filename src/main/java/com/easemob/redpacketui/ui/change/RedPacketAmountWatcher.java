/*
 * Checks the red-packet amount field on every edit against the count field, the owner's minimum
 * and maximum, and the maximum count from SettingsStore. It drives the send button, the displayed
 * total and a tip. beforeTextChanged first resets every highlighted view to black and hides the
 * tip. onTextChanged then checks the count, the amount and the per-packet average. On a failure it
 * turns the offending views red and disables sending; on success it enables sending, shows the
 * total and calls onAmountValid. afterTextChanged limits the text to two decimals. Many
 * package-level fields of RedPacketFragment are read directly.
 */
package com.easemob.redpacketui.ui.change;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.easemob.redpacketui.R;

class RedPacketAmountWatcher implements TextWatcher {
    final RedPacketFragment owner;
    /**
     * tipView turns red with amount errors; totalView and countView turn red with count errors.
     */
    final TextView tipView;
    final TextView totalView;
    final TextView countView;

    RedPacketAmountWatcher(
            RedPacketFragment owner,
            TextView tipView,
            TextView totalView,
            TextView countView) {
        this.owner = owner;
        this.tipView = tipView;
        this.totalView = totalView;
        this.countView = countView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
        // Clearing all colours and the tip first means only the error found for the new text stays
        // highlighted.
        owner.hideTip();
        owner.amountEdit.setTextColor(owner.getResources().getColor(R.color.text_black));
        owner.countEdit.setTextColor(owner.getResources().getColor(R.color.text_black));
        owner.amountUnitView.setTextColor(owner.getResources().getColor(R.color.text_black));

        tipView.setTextColor(owner.getResources().getColor(R.color.text_black));
        totalView.setTextColor(owner.getResources().getColor(R.color.text_black));
        countView.setTextColor(owner.getResources().getColor(R.color.text_black));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An emptied field clears the total and disables sending, without showing a tip.
        if (s.length() == 0) {
            owner.totalAmountView.setText("");
            owner.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
            owner.sendButton.setClickable(false);
        } else {
            try {
                double amount = Double.valueOf(s.toString());
                // An empty count field becomes 0, which leads to the zero-count branch.
                // Non-numeric text in either field throws the NumberFormatException caught below,
                // and the views keep the reset state from beforeTextChanged.
                int count1 = Integer.valueOf(TextUtils.isEmpty(owner.countEdit.getText().toString().trim()) ? "0" : owner.countEdit.getText().toString().trim());
                if (count1 == 0) {
                    owner.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    owner.sendButton.setClickable(false);

                    owner.countEdit.setTextColor(owner.getResources().getColor(R.color.money_red_light));
                    totalView.setTextColor(owner.getResources().getColor(R.color.money_red_light));
                    countView.setTextColor(owner.getResources().getColor(R.color.money_red_light));

                    // With a count of 0, the total shows the typed amount unchanged, and sending
                    // stays disabled.
                    owner.totalAmountView.setText("￥" + owner.formatAmount(amount));

                    owner.showTip(owner.tipLayout, owner.tipTextView, owner.context.getString(R.string.tip_money_count_zero));
                    return;
                }
                // A count above the SettingsStore maximum is rejected, and the tip includes that
                // maximum.
                if (count1 > settings.SettingsStore.getInstance().getMaxRedPacketCount()) {
                    owner.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    owner.sendButton.setClickable(false);

                    owner.countEdit.setTextColor(owner.getResources().getColor(R.color.money_red_light));
                    totalView.setTextColor(owner.getResources().getColor(R.color.money_red_light));
                    countView.setTextColor(owner.getResources().getColor(R.color.money_red_light));

                    owner.showTip(owner.tipLayout, owner.tipTextView, String.format(owner.context
                            .getString(R.string.tip_money_count_limit), settings.SettingsStore.getInstance()
                            .getMaxRedPacketCount() + ""));
                } else if (amount == 0) {
                    // A zero amount such as "0" or "0.00" turns the amount views red and asks for
                    // an amount.
                    owner.amountEdit.setTextColor(owner.getResources().getColor(R.color.money_red_light));
                    owner.amountUnitView.setTextColor(owner.getResources().getColor(R.color.money_red_light));
                    tipView.setTextColor(owner.getResources().getColor(R.color.money_red_light));

                    owner.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    owner.sendButton.setClickable(false);
                    owner.showTip(owner.tipLayout, owner.tipTextView, owner.context.getString(R.string.input_money_amount));
                } else if (s.toString().startsWith("0") && amount >= 1) {
                    // Text like "012" parses to 12 but starts with 0, so the total resets to the
                    // bare sign and the amount field is emptied. "0.5" is below 1 and passes
                    // through.
                    owner.totalAmountView.setText("￥");
                    owner.amountEdit.setText("");
                    owner.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                    owner.sendButton.setClickable(false);
                } else {
                    // In random mode the amount is the total, split over count1; otherwise it is
                    // the amount per packet. Example: random 10 over 3 averages about 3.33, while
                    // fixed 10 with 3 packets totals 30.
                    double avgAmount = owner.isRandom ? amount / count1 : amount;
                    if (avgAmount < owner.minAmount) {
                        owner.amountEdit.setTextColor(owner.getResources().getColor(R.color.money_red_light));
                        owner.amountUnitView.setTextColor(owner.getResources().getColor(R.color.money_red_light));
                        tipView.setTextColor(owner.getResources().getColor(R.color.money_red_light));

                        owner.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                        owner.sendButton.setClickable(false);
                        // The tip includes the minimum per-packet amount, formatted by the owner.
                        String error = String.format(owner.getString(R.string.input_money_limited_minimum), owner.formatAmount(owner.minAmount));
                        owner.showTip(owner.tipLayout, owner.tipTextView, error);
                    } else if (avgAmount > owner.maxAmount) {
                        // An over-limit amount still shows the total, computed the same way as in
                        // the valid case, next to the maximum-amount tip.
                        owner.sendButton.setBackgroundResource(R.drawable.rp_btn_default_shape);
                        owner.sendButton.setClickable(false);

                        owner.amountEdit.setTextColor(owner.getResources().getColor(R.color.money_red_light));
                        owner.amountUnitView.setTextColor(owner.getResources().getColor(R.color.money_red_light));
                        tipView.setTextColor(owner.getResources().getColor(R.color.money_red_light));
                        if (owner.isRandom) {
                            owner.totalAmountView.setText(String.format("￥%s", owner.formatAmount(amount)));
                        } else {
                            owner.totalAmountView.setText(String.format("￥%s", owner.formatAmount(amount * count1)));
                        }
                        String error = String.format(owner.context.getString(R.string.input_money_limited), owner.formatAmount(owner.maxAmount));
                        owner.showTip(owner.tipLayout, owner.tipTextView, error);
                    } else {
                        // This is the only place that makes the send button clickable.
                        if (!TextUtils.isEmpty(owner.countEdit.getText().toString())) {
                            owner.sendButton.setBackgroundResource(R.drawable.rp_btn_selector);
                            owner.sendButton.setClickable(true);
                        }
                        if (owner.isRandom) {
                            owner.totalAmountView.setText(String.format("￥%s", owner.formatAmount(amount)));
                        } else {
                            owner.totalAmountView.setText(String.format("￥%s", owner.formatAmount(amount * count1)));
                        }
                        // Lets the owner react once the amount and count are both in range.
                        owner.onAmountValid();
                    }
                }
            } catch (NumberFormatException e) {
                // Parse errors are only logged; the button and total keep their earlier state.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String temp = s.toString();
        int posDot = temp.indexOf(".");
        // A leading dot clears the field, so ".5" becomes empty. With a later dot, a third decimal
        // is cut: in "3.456" the dot is at 1, so index 4 goes, leaving "3.45".
        if (posDot == 0) {
            s.clear();
        } else if (posDot > 0) {
            if (temp.length() - posDot - 1 > 2) {
                s.delete(posDot + 3, posDot + 4);
            }
        }
    }
}
