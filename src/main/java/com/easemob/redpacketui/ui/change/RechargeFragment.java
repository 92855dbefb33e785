/*
 * Lets the user recharge: the typed amount is checked against SettingsStore's single limit and
 * sent to RechargePresenter, which replies through PayCallback. onPaySuccess opens
 * PayPasswordDialog in mode 0 and onPayPending in mode 1. After onPayVerified, this screen is
 * popped, a toast shows and the target fragment is asked to refresh. onChangePayWay opens
 * ChoosePayDialog, and the chosen or refreshed type comes back into handlePayType, which dismisses
 * or re-shows the stored password dialog. Every dialog gets this fragment as its target.
 */
package com.easemob.redpacketui.ui.change;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import callback.PayCallback;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.impl.RechargePresenter;
import com.easemob.redpacketui.R;
import util.SettingsStore;
import com.easemob.redpacketui.ui.base.BaseFragment2;
import listener.PayTypeCallback;
import listener.PayDialogCallback;
import listener.RefreshChangeCallback;
import com.easemob.redpacketui.utils.ClickUtils;

public class RechargeFragment extends BaseFragment2 implements View.OnClickListener, ChoosePayDialog.PayTypeListener, PayCallback, PayDialogCallback, PayTypeCallback {
    Button rechargeButton;
    private EditText amountEdit;
    /**
     * Only the mode-1 dialog is stored here, so handlePayType can dismiss or re-show it; the
     * mode-0 dialog is never kept.
     */
    private PayPasswordDialog payPwdDialog;
    private RefreshChangeCallback refreshCallback;

    public static RechargeFragment newInstance() {
        return new RechargeFragment();
    }

    @Override
    public void onPayError(int code, PayInfo payInfo) {
        showToast(payInfo.jdMessage);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        try {
            // The fragment that opened this one must be set as the target and implement
            // RefreshChangeCallback. Any other type fails here with an explanatory
            // ClassCastException.
            refreshCallback = (RefreshChangeCallback) getTargetFragment();
        } catch (ClassCastException e) {
            throw new ClassCastException("Calling Fragment must implement RefreshChangeCallback");
        }
        amountEdit = (EditText) view.findViewById(R.id.et_recharge_amount);
        String limitStr = String.format(getString(R.string.single_limit), SettingsStore.getInstance().getSingleLimit());
        amountEdit.setHint(limitStr);
        rechargeButton = (Button) view.findViewById(R.id.btn_recharge);
        // Starts disabled. The watcher added next receives this fragment along with the field's
        // edits.
        rechargeButton.setEnabled(false);
        amountEdit.addTextChangedListener(new RechargeAmountWatcher(this));
        view.findViewById(R.id.btn_recharge).setOnClickListener(this);
    }

    @Override
    public void onPayVerified(RedPacketInfo redPacketInfo) {
        // Pops this screen first, then shows the success toast and asks the target fragment to
        // refresh.
        getActivity().onBackPressed();
        showToast(context.getString(R.string.recharge_success));
        refreshCallback.refresh();
    }

    @Override
    public void onPaySuccess(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        DialogFragment dialogFragment = PayPasswordDialog.newInstance(redPacketInfo, payInfo, 0);
        dialogFragment.setTargetFragment(this, 0);
        // Nothing is shown when the fragment has no activity, because the fragment manager comes
        // from it.
        if (getActivity() != null) {
            dialogFragment.show(fragmentManagerOf(getActivity()), "addCardDialog");
        }
    }

    @Override
    public void onFailure(String code, String msg) {
        showToast(msg);
    }

    @Override
    protected View getTargetLayout() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    public void onPayPending(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        payPwdDialog = PayPasswordDialog.newInstance(redPacketInfo, payInfo, 1);
        payPwdDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            payPwdDialog.show(fragmentManagerOf(getActivity()), "pwdPayDialog");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_recharge;
    }

    @Override
    public void onPwdPayRequested(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        onPayPending(redPacketInfo, payInfo);
    }

    @Override
    public void onChangePayWay(RedPacketInfo redPacketInfo, PayInfo payInfo) {
        // Sets isChangeSupported, isAliPaySupported and isWxPaySupported to false on this PayInfo
        // before ChoosePayDialog receives it.
        payInfo.isChangeSupported = false;
        payInfo.isAliPaySupported = false;
        payInfo.isWxPaySupported = false;
        DialogFragment chooseDialog = ChoosePayDialog.newInstance(redPacketInfo, payInfo);
        chooseDialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            chooseDialog.show(fragmentManagerOf(getActivity()), "choosePayDialog");
        }
    }

    /**
     * payType 2 only dismisses a stored password dialog. payType 1 re-shows the stored dialog's
     * window and updates its pay info, or opens a new mode-1 dialog when none is stored or its
     * Dialog is gone. Other values do nothing.
     */
    private void handlePayType(RedPacketInfo packetInfo, PayInfo payInfo) {
        if (payInfo.payType == 2) {
            if (payPwdDialog != null) payPwdDialog.dismiss();
        } else if (payInfo.payType == 1) {
            if (payPwdDialog != null && payPwdDialog.getDialog() != null) {
                payPwdDialog.getDialog().show();
                payPwdDialog.showPayInfo(payInfo);
            } else {
                onPwdPayRequested(packetInfo, payInfo);
            }
        }
    }

    @Override
    public void onPayTypeChosen(RedPacketInfo packetInfo, PayInfo payInfo) {
        handlePayType(packetInfo, payInfo);
    }

    @Override
    public void onPayTypeRefreshed(RedPacketInfo packetInfo, PayInfo payInfo) {
        handlePayType(packetInfo, payInfo);
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtils.isFastClick()) {
            // The limit string is parsed on every click, before the clicked view's id is checked.
            double singleLimit = Double.valueOf(SettingsStore.getInstance().getSingleLimit());
            if (v.getId() == R.id.btn_recharge) {
                // With a limit of 500: empty text gives a toast, "0" or "0.00" parses to 0 and
                // shows the not-zero error, "600" exceeds 500 and toasts the limit, and "120" is
                // sent.
                if (TextUtils.isEmpty(amountEdit.getText().toString())) {
                    showToast(context.getString(R.string.recharge_money_not_null));
                } else {
                    final double money = Double.parseDouble(amountEdit.getText().toString());
                    if (money == 0) {
                        showError(context.getString(R.string.recharge_money_not_zero));
                    } else if (money > singleLimit) {
                        showToast(String.format(context.getString(R.string.recharge_money_limit), formatAmount(singleLimit)));
                    } else {
                        // The trimmed text, not the parsed double, goes to the presenter, so
                        // "120.50" is sent exactly as typed.
                        final String fee = amountEdit.getText().toString().trim();
                        new RechargePresenter(context, this).recharge(fee);
                        showLoading();
                    }
                }
            }
        }
    }
}
