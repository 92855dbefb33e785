/*
 * Reads the balance and the card from the WithdrawInfo argument, then waits for the pay password.
 * A finished password triggers the amount check and, if it passes, the withdrawal request with the
 * card id, password and amount. On success, a target fragment that implements
 * RefreshChangeCallback reloads its balance and the screen closes. On any error the password grid
 * is cleared so the user can type again.
 */
package com.easemob.redpacketui.ui.change;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.WithdrawInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.gridpasswordview.GridPasswordView;
import com.easemob.redpacketui.ui.base.BaseFragment2;

import app.redpacket.WithdrawPresenter;
import common.EncryptUtils;
import listener.RefreshChangeCallback;
import network.ResultCallback;
import util.SettingsStore;

/**
 * Withdraws change to the bound card: the amount (above zero, at most the balance, within the
 * server's withdrawal limits), then the pay password. Done, the change home reloads its balance.
 */
public class WithdrawFragment extends BaseFragment2 implements GridPasswordView.OnPasswordChangedListener {

    private WithdrawInfo withdrawInfo;
    private EditText amountEdit;
    private GridPasswordView passwordView;

    public static WithdrawFragment newInstance(WithdrawInfo withdrawInfo) {
        WithdrawFragment fragment = new WithdrawFragment();
        Bundle args = new Bundle();
        args.putParcelable("withdraw_info", withdrawInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_withdraw;
    }

    @Override
    protected View getContentView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        withdrawInfo = getArguments().getParcelable("withdraw_info");
        ((TextView) view.findViewById(R.id.tv_change_balance)).setText(
                String.format(getString(R.string.detail_money_sign), withdrawInfo.balance));
        ((TextView) view.findViewById(R.id.tv_bank_name)).setText(
                String.format(getString(R.string.jd_pay), withdrawInfo.bankName, tail(withdrawInfo.cardNo)));
        amountEdit = (EditText) view.findViewById(R.id.et_withdraw_amount);
        passwordView = (GridPasswordView) view.findViewById(R.id.gpv_pay_inputView);
        passwordView.setOnPasswordChangedListener(this);
    }

    private static String tail(String cardNo) {
        // Keeps the last four characters: "6222020012345678" gives "5678"; null, or a number of
        // four or fewer characters, is returned as it is.
        return cardNo == null || cardNo.length() <= 4 ? cardNo : cardNo.substring(cardNo.length() - 4);
    }

    @Override
    public void onTextChanged(String psw) {
    }

    @Override
    public void onInputFinish(String password) {
        String amount = amountEdit.getText().toString().trim();
        String error = checkAmount(amount);
        if (error != null) {
            // An amount error clears the entered password, so the next full password retries with
            // the corrected amount.
            passwordView.clearPassword();
            showToast(error);
            return;
        }
        // The password is encrypted only when the settings ask for it.
        String pwd = SettingsStore.getInstance().needEncryptPassword() ? EncryptUtils.encrypt(password) : password;
        showLoading();
        new WithdrawPresenter(context, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                // Checked with instanceof, so a target that is missing or of another type is
                // skipped and the screen still closes.
                if (getTargetFragment() instanceof RefreshChangeCallback) {
                    ((RefreshChangeCallback) getTargetFragment()).refresh();
                }
                getActivity().onBackPressed();
            }

            @Override
            public void onError(String code, String message) {
                hideLoading();
                passwordView.clearPassword();
                showToast(message);
            }
        }).onResult(withdrawInfo.bankCardId, pwd, amount);
    }

    /** Why the amount cannot be withdrawn, or null. */
    private String checkAmount(String amount) {
        // Empty or unparseable text counts as 0 and is refused as no amount.
        double value;
        try {
            value = TextUtils.isEmpty(amount) ? 0 : Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            value = 0;
        }
        if (value <= 0) {
            return getString(R.string.input_money_amount);
        }
        double balance = toDouble(withdrawInfo.balance, 0);
        // The ceiling is the smaller of the balance and the server maximum, and an unreadable
        // maximum falls back to the balance. Example: balance "100.00" and maximum "50" give 50,
        // so 80 is refused with 50 in the message.
        double max = Math.min(balance, toDouble(SettingsStore.getInstance().getMaxWithdrawMoney(), balance));
        if (value > max) {
            return String.format(getString(R.string.withdraw_money_limit), formatAmount(max));
        }
        // The minimum is checked after the maximum; an unreadable minimum counts as 0, which lets
        // any positive amount pass this step.
        double min = toDouble(SettingsStore.getInstance().getMinWithdrawMoney(), 0);
        if (value < min) {
            return String.format(getString(R.string.withdraw_money_limit_minimum), formatAmount(min));
        }
        return null;
    }

    /**
     * Catches both NumberFormatException and the NullPointerException that a null text raises,
     * returning the fallback in either case.
     */
    private static double toDouble(String text, double fallback) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
