/*
 * Screen step for entering the SMS captcha while binding a bank card. initViews reads the card
 * info and origin tag, shows the masked phone number and starts the resend countdown; confirm
 * stays enabled only while the input is not empty. Confirm puts the code into bankInfo and calls
 * BindCardPresenter, and resend calls CaptchaPresenter; both report back through this fragment's
 * callback methods. On success the bank list is requested, and then the activity either finishes
 * for origin 5 or adds the set pay password step.
 */
package com.easemob.redpacketui.ui.change;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import callback.BankListCallback;
import callback.StatusCallback;
import callback.TextCallback;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.presenter.impl.BankListPresenter;
import com.easemob.redpacketsdk.presenter.impl.BindCardPresenter;
import com.easemob.redpacketsdk.presenter.impl.CaptchaPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.base.BaseFragment2;
import com.easemob.redpacketui.utils.CaptchaCountDown;
import com.easemob.redpacketui.utils.PhoneUtils;

import java.util.List;

public class PhoneCaptchaFragment extends BaseFragment2 implements View.OnClickListener, TextCallback, StatusCallback {

    // 验证码接收提示
    private TextView captchaNameView;

    // 验证码输入
    private EditText captchaInput;

    // 重新发送验证码
    private TextView resendView;

    private BankInfo bankInfo;

    // 绑定银行卡的来源
    private int fromTag = 5;

    // 验证码的倒计时
    private CaptchaCountDown captchaCountDown;

    /**
     * Posts captchaCountDown, which is a Runnable, for its first tick.
     */
    private Handler handler = new Handler();

    // 确定按钮
    Button confirmButton;

    /**
     * These keys must match the ones read in initViews.
     */
    public static PhoneCaptchaFragment newInstance(BankInfo bankInfo, int fromTag) {
        PhoneCaptchaFragment fragment = new PhoneCaptchaFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("bank_card_info", bankInfo);
        bundle.putInt("bind_from_tag", fromTag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View getContentView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_phone_captcha;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

        if (getArguments() != null) {
            bankInfo = getArguments().getParcelable("bank_card_info");
            fromTag = getArguments().getInt("bind_from_tag");
        }

        captchaNameView = (TextView) view.findViewById(R.id.tv_captcha_name);

        captchaInput = (EditText) view.findViewById(R.id.ed_input_captcha);

        resendView = (TextView) view.findViewById(R.id.tv_resend_captcha);

        confirmButton = (Button) view.findViewById(R.id.btn_captcha_confirm);

        // Binds the countdown to resendView and posts its first tick after one second.
        captchaCountDown = new CaptchaCountDown(context, resendView,
                getString(R.string.btn_str_resend));
        // 启动倒数执行
        handler.postDelayed(captchaCountDown, 1000);

        // bankInfo must have come from the arguments; its phone number is masked before it goes
        // into the prompt.
        String mobile = String.format(getString(R.string.captcha_send_phone), PhoneUtils.maskPhone(bankInfo.phoneNo));

        captchaNameView.setText(mobile);

        confirmButton.setOnClickListener(this);

        resendView.setOnClickListener(this);

        view.findViewById(R.id.tv_not_receive_msg).setOnClickListener(this);

        confirmButton.setEnabled(false);

        // 监听验证码的输入框
        captchaInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 设置是否可用
                confirmButton.setEnabled(s.toString().length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onSuccess2(String data) {

    }

    @Override
    public void onSuccess(String msg) {
        hideLoading();

        hideSoftKeyboard();
        BankListPresenter presenter = new BankListPresenter(context, new BankListCallback() {
            @Override
            public void onBankListLoaded(List<BankInfo> bankInfoList, List<BankInfo> userBankInfoList) {

            }

            @Override
            public void onFailure(String code, String message) {

            }
        });
        presenter.requestBankList();

        // 绑定银行卡来源
        if (fromTag == 5) {
            // Origin 5 returns RESULT_OK with the activity's own intent and closes it. Other
            // origins stay in RPBankCardActivity, move it to step 1 and add the set pay password
            // fragment on top.
            getActivity().setResult(Activity.RESULT_OK, getActivity().getIntent());
            getActivity().finish();
        } else {
            ((RPBankCardActivity) getActivity()).setTitleText(context.getString(R.string.title_set_pay_pwd));
            ((RPBankCardActivity) getActivity()).setCurrentStep(1);

            getFragmentManager().beginTransaction().add(R.id.bc_fragment_container,
                    SetPayPasswordFragment.newInstance(msg),
                    "set_pay_password").commit();
        }
    }

    @Override
    public void onError(String billRef) {
        hideLoading();

        bankInfo.billRef = billRef;
        showToast(context.getString(R.string.msg_captcha_has_sent));

        if (captchaCountDown != null) {
            captchaCountDown.reset();
            handler.removeCallbacks(captchaCountDown);
            // 启动倒数执行
            handler.postDelayed(captchaCountDown, 1000);
        }
    }

    @Override
    public void onFailure(String code, String errorMsg) {
        hideLoading();

        showError(errorMsg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The ids are distinct, so each click takes one branch.
        if (id == R.id.tv_not_receive_msg) {

            // 没有接收到短信息的提示
            HintMessageDialog dialog = HintMessageDialog.newInstance(getString(R.string.msg_no_receive_captcha_hint),
                    100);
            if (getActivity() != null) {
                dialog.show(obtainFragmentManager(getActivity()),
                        "HintMessageDialog");
            }

        }
        if (id == R.id.tv_resend_captcha) {
            // 重新发送验证码
            showLoading();
            // Request code 1002 is passed to CaptchaPresenter as it is.
            new CaptchaPresenter(context,
                    1002, this).sendCaptcha(bankInfo);
        }
        if (id == R.id.btn_captcha_confirm) {
            // 确定绑定
            showLoading();
            BindCardPresenter presenter = new BindCardPresenter(context, this);
            // The typed code is copied into bankInfo right before binding.
            bankInfo.smsCode = captchaInput.getText().toString();
            presenter.bindCard(bankInfo);
        }
    }

    @Override
    public void onDetach() {
        // Resets the countdown when the fragment leaves its activity.
        super.onDetach();
        if (captchaCountDown != null)
            captchaCountDown.reset();
    }
}
