/*
 * Sets a pay password in two entries, tracked by isStepOne and password, and carries the SMS code
 * from its arguments in a new BankInfo. initViews focuses the grid password view, toggles the soft
 * keyboard and hands input changes to a PasswordChangedListener. back() returns to the first
 * entry. On success, the back stack is unwound, settings are refetched and the activity finishes;
 * on failure, the error is shown.
 */
package com.easemob.redpacketui.ui.change;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.BankInfo;
import app.redpacket.SettingsFetcher;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.gridpasswordview.GridPasswordView;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.base.BaseFragment2;
import callback.ActionCallback;

/**
 *  绑卡时，需要设置支付密码
 */

public class SetPayPasswordFragment extends BaseFragment2 implements ActionCallback {

    TextView hintView;
    TextView errorHintView;
    GridPasswordView passwordView;

    BankInfo bankInfo;

    /**
     * Holds the first entry while the second is typed; back() resets it to empty.
     */
    String password = "";
    boolean isStepOne = true;

    public static SetPayPasswordFragment newInstance(String code) {
        SetPayPasswordFragment fragment = new SetPayPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("args_phone_captcha", code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_set_pay_password;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

        // bankInfo is only created when arguments exist, so without them it stays null.
        if(getArguments() != null) {
            bankInfo = new BankInfo();
            bankInfo.smsCode = getArguments().getString("args_phone_captcha");
        }

        hintView = (TextView) view.findViewById(R.id.tv_pay_password_hint);
        errorHintView = (TextView) view.findViewById(R.id.tv_set_pay_error_hint);
        passwordView = (GridPasswordView) view.findViewById(R.id.gpv_pay_inputView);

        passwordView.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is toggled after focus is requested, so typing goes straight into the
        // password grid.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        passwordView.setOnPasswordChangedListener(new PasswordChangedListener(this));
    }

    /**
     * Restores the first-entry hint, tells the host activity it is on step 1, hides any error and
     * clears both the grid and the stored first entry.
     */
    public void back() {
        hintView.setText(getString(R.string.tv_password_hint_one));
        ((RPBankCardActivity)getActivity()).setStep(1);
        isStepOne = true;
        if(errorHintView.getVisibility() == View.VISIBLE) {
            errorHintView.setVisibility(View.GONE);
        }
        passwordView.clearPassword();
        password = "";
    }

    @Override
    public void onFailure(String code, String msg) {
        hideLoading();
        showError(msg);
    }

    @Override
    public void onSuccess() {
        hideLoading();
        showMessage(context.getString(R.string.str_set_psd_success));
        // The count is read once before the loop, so onBackPressed is called exactly that many
        // times even though each call changes the stack.
        int count = getFragmentManager().getBackStackEntryCount();
        RPBankCardActivity activity = (RPBankCardActivity) getActivity();
        for(int i = 0; i < count; i++) {
            activity.onBackPressed();
        }
        // The settings refetch is started before the activity finishes and reports to a
        // RefreshCallback that wraps this fragment.
        new SettingsFetcher(context, new RefreshCallback(this)).fetchSettings();
        activity.finish();
    }

    @Override
    protected View getContentView() {
        return getView().findViewById(R.id.target_layout);
    }
}
