/*
 * Shared logic of the packet forms. initViews takes the packet from the "money_info" argument, or
 * an empty one, applies greetings and amount limits from SettingsStore at once, then asks
 * SettingsFetcher to refresh and applies them again on success. Sending runs: onPayPending opens
 * PayPasswordDialog with this fragment as target; onPayVerified or onPaySuccess shows loading and
 * calls SendPacketPresenter.sendPacket; onSuccess passes the packet and its id to
 * PayPasswordDialog.finishWithPacket. onChangePayWay opens ChoosePayDialog, whose choice reopens
 * the password dialog; pay and send failures show in the tip line.
 */
package com.easemob.redpacketui.ui.change;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.presenter.impl.SendPacketPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.base.BaseFragment2;

import app.redpacket.SettingsFetcher;
import network.ResultCallback;
import util.SettingsStore;

/**
 * Base of the packet forms: the packet, the greetings and amount limits of the server's settings,
 * an error tip line, and the way a packet goes out: pay (PayPasswordDialog), then send; the
 * activity finishes with the sent packet.
 */
public abstract class BasePacketFragment extends BaseFragment2 implements View.OnClickListener,
        SendPacketPresenter.View, ChoosePayDialog.PayTypeListener {

    /**
     * Replaced by the packet a verified payment returns, so onSuccess finishes with that one.
     */
    protected RedPacketInfo redPacketInfo;
    /**
     * Never empty after applySettings: an empty list becomes one empty greeting.
     */
    protected String[] greetings;
    protected int greetingIndex;
    /**
     * Limits parsed from the settings strings; 0 when a value is missing or not a number.
     */
    protected double maxAmount;
    protected double minAmount;
    protected View titleBar;
    protected TextView tipView;

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            redPacketInfo = getArguments().getParcelable("money_info");
        }
        if (redPacketInfo == null) {
            redPacketInfo = new RedPacketInfo();
        }
        // Cached settings first, so the form has limits before the network answers.
        applySettings();
        new SettingsFetcher(context, new ResultCallback<String[]>() {
            @Override
            public void onSuccess(String[] result) {
                applySettings();
            }

            @Override
            public void onError(String code, String message) {
            }
        }).fetchSettings();
    }

    private void applySettings() {
        SettingsStore store = SettingsStore.getInstance();
        greetings = store.getGreetings();
        // Keeps index 0 valid for code that picks a greeting.
        if (greetings.length == 0) {
            greetings = new String[]{""};
        }
        maxAmount = parse(store.getSingleHbQuota());
        minAmount = parse(store.getMinMoney());
    }

    private static double parse(String amount) {
        try {
            // Catching RuntimeException covers both a non-numeric string and null, which
            // parseDouble rejects with NumberFormatException and NullPointerException.
            return Double.parseDouble(amount);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Adds the tip line over the form. */
    protected void initInputViews() {
        // Needs the view to exist; until this runs tipView is null and showErrorTip and hideTip do
        // nothing.
        tipView = new TextView(context);
        tipView.setBackgroundColor(getResources().getColor(R.color.money_red_light));
        tipView.setGravity(Gravity.CENTER);
        tipView.setVisibility(View.GONE);
        ((ViewGroup) getView()).addView(tipView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    protected void showErrorTip(View titleBar, View tipView, String message) {
        // Only the tipView argument is used; the message replaces any earlier tip.
        if (tipView != null) {
            ((TextView) tipView).setText(message);
            tipView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideTip() {
        if (tipView != null) {
            tipView.setVisibility(View.GONE);
        }
    }

    protected void hideSoftInput() {
        if (getView() != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Any click hides the tip, so subclasses that override onClick should call this.
        hideTip();
    }

    @Override
    public void onPayPending(RedPacketInfo packetInfo, PayInfo payInfo) {
        hideLoading();
        // Loading is hidden first so the password dialog is not covered by the progress dialog.
        showPayDialog(packetInfo, payInfo);
    }

    private void showPayDialog(RedPacketInfo packetInfo, PayInfo payInfo) {
        PayPasswordDialog dialog = PayPasswordDialog.newInstance(packetInfo, payInfo, 0);
        // The target lets the dialog call back into this fragment's pay callbacks.
        dialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            dialog.show(obtainFragmentManager(getActivity()), "pwdPayDialog");
        }
    }

    @Override
    public void onPayVerified(RedPacketInfo packetInfo) {
        // Kept so onSuccess finishes with the packet the payment returned.
        redPacketInfo = packetInfo;
        showLoading();
        new SendPacketPresenter(context, this).sendPacket(packetInfo);
    }

    @Override
    public void onPaySuccess(RedPacketInfo packetInfo, PayInfo payInfo) {
        // A successful payment continues exactly like a verified one.
        onPayVerified(packetInfo);
    }

    @Override
    public void onChangePayWay(RedPacketInfo packetInfo, PayInfo payInfo) {
        DialogFragment dialog = ChoosePayDialog.newInstance(packetInfo, payInfo);
        // The target lets the chooser report back through onPayTypeChosen.
        dialog.setTargetFragment(this, 0);
        if (getActivity() != null) {
            dialog.show(obtainFragmentManager(getActivity()), "choosePayDialog");
        }
    }

    @Override
    public void onPayTypeChosen(RedPacketInfo packetInfo, PayInfo payInfo) {
        showPayDialog(packetInfo, payInfo);
    }

    @Override
    public void onPayError(int code, PayInfo payInfo) {
        hideLoading();
        // The tip shows the message field carried by payInfo.
        showErrorTip(titleBar, tipView, payInfo.jdMessage);
    }

    /** The packet went out: the activity finishes with it. */
    @Override
    public void onSuccess(String id) {
        hideLoading();
        // The activity finishes with the sent packet and the id the send returned.
        PayPasswordDialog.finishWithPacket(getActivity(), redPacketInfo, id);
    }

    @Override
    public void onFailure(String code, String message) {
        hideLoading();
        showErrorTip(titleBar, tipView, message);
    }

    @Override
    public void onMessage(String message, String code) {
        // Same handling as a send failure; the arguments arrive as message then code and are
        // passed on as code then message.
        onFailure(code, message);
    }
}
