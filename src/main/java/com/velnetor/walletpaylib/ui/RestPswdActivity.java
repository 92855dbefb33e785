/*
 * Resets the payment password in two server round trips. The user enters a name, an ID number and
 * a phone number, and checkInput validates these before either request is sent. sendVerifyCode
 * asks WalletApi for a code; on success it stores mobileToken, sets codeSent and starts a
 * 90-second SendCodeTimer that locks the send-code view. submitNewPassword then requires a code, a
 * six-character new password that matches its confirmation, and codeSent, and posts the token,
 * phone, code and new password; success closes the screen. Both requests run through
 * ConnectivityTask with a progress dialog: dispatch makes the call and notifyEventWithData handles
 * its result.
 */
package com.velnetor.walletpaylib.ui;

import util.KeyboardUtils;
import util.StringUtils;
import util.ToastUtils;

import app.config.AppConfig;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import watcher.SimpleTextWatcher;

import app.callback.NoOpListener;
import app.task.ConnectivityTask;
import app.wallet.request.WalletApi;


import com.velnetor.walletpaylib.R;
import com.velnetor.walletpaylib.model.BaseResModel;
import com.velnetor.walletpaylib.model.CodeModel;
import com.velnetor.walletpaylib.utils.AsyncTaskUtil;
import com.velnetor.walletpaylib.widget.ClearEditText;
import com.velnetor.walletpaylib.widget.CommonProgressDialog;
import com.velnetor.walletpaylib.widget.StatusBar;

/**
 * 重置支付密码
 */

public class RestPswdActivity extends BaseActivity {

    private ClearEditText usernameInput; // 姓名
    private ClearEditText identityInput; // 身份证
    private ClearEditText phoneInput; // 手机号
    private ClearEditText codeInput; // 验证码
    private ClearEditText newPasswordInput; // 新密码
    private ClearEditText confirmPasswordInput; // 确认密码

    private TextView sendCodeView; // 发送验证码
    private Button nextButton;
    /**
     * A new timer is created on each successful send; this field keeps only the latest one, which
     * onDestroy cancels.
     */
    private SendCodeTimer sendCodeTimer;
    /**
     * Holds the token from the send-code response, which is passed to resetTranPwd; it stays null
     * until a send succeeds.
     */
    private String mobileToken;
    /**
     * Set only when a send succeeds and never reset, so submitNewPassword refuses to submit until
     * at least one code has been sent.
     */
    private boolean codeSent = false;
    private StatusBar statusBar; // 状态栏

    @Override
    public int getLayoutId() {
        return R.layout.wp_activity_rest_pswd;
    }

    @Override
    public void initViews() {
        usernameInput = (ClearEditText) findViewById(R.id.et_username);
        identityInput = (ClearEditText) findViewById(R.id.et_identity);
        phoneInput = (ClearEditText) findViewById(R.id.et_userphone);
        codeInput = (ClearEditText) findViewById(R.id.et_vcode);
        newPasswordInput = (ClearEditText) findViewById(R.id.et_password);
        confirmPasswordInput = (ClearEditText) findViewById(R.id.et_confirm_pwd);
        sendCodeView = (TextView) findViewById(R.id.tv_send_code);
        nextButton = (Button) findViewById(R.id.btn_next);
        statusBar = (StatusBar) findViewById(R.id.statusBar);
        statusBar.setBackGround(AppConfig.getThemeColor());
        // Sets the new password field to numeric password input.
        newPasswordInput.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The button starts disabled; the watcher on the new password field enables it once that
        // field holds exactly six characters.
        updateNextButton(false);
        KeyboardUtils.showKeyboard(usernameInput);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        statusBar.setTitle("忘记密码");
    }

    @Override
    protected void onDestroy() {
        // The timer exists only after a successful send, so it may still be null here.
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Changes the enabled state, background and text colour together so the button's look matches
     * whether it can be clicked.
     */
    private void updateNextButton(boolean isActivate) {
        if (isActivate) {
            setViewEnabled(nextButton, true);
            nextButton.setBackgroundResource(R.drawable.selector_btn_pay);
            nextButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            setViewEnabled(nextButton, false);
            nextButton.setBackgroundResource(R.drawable._bg_gray_round);
            nextButton.setTextColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_send_code) {
            sendVerifyCode();
        } else if (id == R.id.btn_next) {
            submitNewPassword();
        }
    }

    @Override
    public void initListeners() {
        sendCodeView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Only the new password's length drives the button; the confirmation and other fields are
        // checked at submit time. For example, typing 12345 keeps the button disabled, a sixth
        // digit enables it, and deleting one digit disables it again.
        newPasswordInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() == 6) {
                    updateNextButton(true);
                } else {
                    updateNextButton(false);
                }
            }
        });
    }

    /**
     * Checks in order that the name is non-empty, the ID number is valid and the phone is valid.
     * It toasts only the first failure and returns false; both requests call it first.
     */
    private boolean checkInput() {
        String username = usernameInput.getText().toString().trim();
        String identity = identityInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        boolean result = false;
        if (StringUtils.isEmpty(username)) {
            ToastUtils.showToast(this, "姓名不能为空");
        } else if (!StringUtils.isIdCard(identity)) {
            ToastUtils.showToast(this, "请输入正确的身份证号");
        } else if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.showToast(this, "请输入正确的手机号码");
        } else {
            result = true;
        }
        return result;
    }

    // 发送验证码
    private void sendVerifyCode() {
        if (checkInput()) {
            KeyboardUtils.hideKeyboard(this);
            final String username = usernameInput.getText().toString().trim(); // 姓名
            final String identity = identityInput.getText().toString().trim(); // 身份证号
            // The phone is read untrimmed here and trimmed inside dispatch, so the value sent is
            // the same one checkInput validated.
            final String phone = phoneInput.getText().toString();
            AsyncTaskUtil.executeTask(new ConnectivityTask(this, new NoOpListener() {
                @Override
                public Object dispatch(int what, Object... obj) {
                    return WalletApi.sendResetTranPwdCode(userToken, username,
                            identity, phone.trim());
                }

                @Override
                public void notifyEventWithData(int ref, Object data) {
                    // A null or non-CodeModel result is treated as a network error, while a server
                    // refusal shows the server's own message.
                    if (data != null && data instanceof CodeModel) {
                        CodeModel codeModel = (CodeModel) data;
                        // The token is copied only after the success check, so a failed response
                        // keeps any earlier mobileToken.
                        if (codeModel.isSuc()) {
                            mobileToken = codeModel.mobileToken;
                            codeSent = true;
                            // Runs 90000 ms in total with 1000 ms ticks, so the label counts down
                            // from about 90 seconds until onFinish.
                            sendCodeTimer = new SendCodeTimer(90000, 1000); // 重发时间90秒
                            sendCodeTimer.start();

                            ToastUtils.showToast(RestPswdActivity.this, "验证码发送成功");
                        } else {
                            ToastUtils.showToast(RestPswdActivity.this, codeModel.respmsg);
                        }
                    } else {
                        ToastUtils.showToast(RestPswdActivity.this, getString(R.string.network_error));
                    }
                }
            }, new CommonProgressDialog(this)));
        }
    }

    // 提交新密码
    private void submitNewPassword() {
        // The checks run in a fixed order and stop at the first failure: the identity fields, a
        // non-empty code, a six-character new password, a non-empty confirmation, equality of the
        // two passwords, then codeSent.
        if (checkInput()) {
            if (StringUtils.isEmpty(codeInput.getText().toString()
                    .trim())) {
                ToastUtils.showToast(this, "请输入验证码");
            } else {
                String newPassword = newPasswordInput.getText().toString()
                        .trim();
                String confirmNewPassword = confirmPasswordInput.getText()
                        .toString().trim();
                // Only the length is checked here; numeric entry comes from the input type set in
                // initViews.
                if (StringUtils.isEmpty(newPassword) || newPassword.length() != 6) {
                    ToastUtils.showToast(this, "请输入6位新密码");
                } else {
                    if (StringUtils.isEmpty(confirmNewPassword)) {
                        ToastUtils.showToast(this, "确认新密码不能为空");
                    } else {
                        if (!newPassword.equals(confirmNewPassword)) {
                            ToastUtils.showToast(this, "两次密码输入不一致");
                        } else {
                            if (!codeSent) {
                                ToastUtils.showToast(this, "请先获取验证码");
                                return;
                            }
                            AsyncTaskUtil.executeTask(new ConnectivityTask(this, new NoOpListener() {
                                @Override
                                public Object dispatch(int what, Object... obj) {
                                    // Reads the phone, code and new password straight from the
                                    // views, untrimmed, at the moment the request runs.
                                    return WalletApi.resetTranPwd(mobileToken, userToken,
                                            phoneInput.getText().toString(),
                                            codeInput.getText().toString(), newPasswordInput.getText().toString());
                                }

                                @Override
                                public void notifyEventWithData(int ref, Object data) {
                                    // A null or unexpected result is reported as a network error,
                                    // like the send-code branch.
                                    if (data != null && data instanceof BaseResModel) {
                                        BaseResModel baseResModel = (BaseResModel) data;
                                        if (baseResModel.isSuc()) {
                                            ToastUtils.showToast(RestPswdActivity.this, "密码修改成功");
                                            // Closing the activity on success triggers onDestroy,
                                            // which cancels any running timer.
                                            finish();
                                        } else {
                                            ToastUtils.showToast(RestPswdActivity.this, baseResModel.respmsg);
                                        }
                                    } else {
                                        ToastUtils.showToast(RestPswdActivity.this, getString(R.string.network_error));
                                    }
                                }
                            }, new CommonProgressDialog(this)));
                        }

                    }
                }
            }
        }
    }

    // 发送验证码计时
    public class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining seconds, so 89500 ms left shows 89; disabling
            // clicks on every tick keeps the view locked while the countdown runs.
            sendCodeView.setText((millisUntilFinished / 1000) + "秒");
            sendCodeView.setClickable(false);
        }

        @Override
        public void onFinish() {
            // Restores the label and clickability so the user can request another code, which
            // starts a new timer.
            sendCodeView.setText( "重新发送");
            sendCodeView.setClickable(true);
        }

    }

}
