/*
 * Keeps the recharge amount field shaped like a money value as the user types. A leading zero must
 * be followed by a dot, a leading dot clears the field, and only two decimals are kept. Any
 * non-empty text that does not start with a dot enables the owner's recharge button; this watcher
 * never disables it.
 */
package com.easemob.redpacketui.ui.change;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 限制充值的金额
 */

class RechargeAmountWatcher implements TextWatcher {
    final RechargeFragment owner;

    RechargeAmountWatcher(RechargeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        String temp = s.toString();
        // 如果第一个数为零，则必须接着小数点
        int posDot = temp.indexOf(".");
        // Example: "07" becomes "7". posDot was computed before this deletion, so the checks below
        // still use the old text.
        if (temp.length() >= 2 && temp.charAt(0) == '0' && temp.charAt(1) != '.') {
            s.delete(0, 1);
        }

        if (posDot == 0) {
            s.clear();
        } else {
            // The button is only switched on when it is currently off, so repeated edits do not
            // call setEnabled again.
            if (s.length() >= 1 && !owner.rechargeButton.isEnabled()) {
                owner.rechargeButton.setEnabled(true);
            }
            // Example: "1.234" has posDot 1 and three decimals, so the character at index 4 is
            // deleted, leaving "1.23". One character is removed per change.
            if (posDot > 0 && temp.length() - posDot - 1 > 2) {
                // 删除字符串
                s.delete(posDot + 3, posDot + 4);
            }
        }
    }

}
