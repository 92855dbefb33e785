/*
 * Binding step in which the user types name, ID number and the phone number held by the bank,
 * while the card details come from the "resultObj" reply. Next validates the three fields, then
 * sendSmsCode requests a binding code; on success it stores the reply in codeModel and shows an
 * SmsCodeDialog. The dialog's submit callback runs verifySmsCode, which sends the code with
 * codeModel.mobileToken to WalletApi.bindCard. On success the screen returns RESULT_OK to its
 * caller, may open password setup, and finishes.
 */
package com.velnetor.walletpaylib.ui;

import util.KeyboardUtils;
import util.StringUtils;
import util.ToastUtils;

import app.config.ApiUrls;
import app.config.AppConfig;

import app.wallet.data.PrefsHelper;
import app.task.ConnectivityTask;
import app.callback.NoOpListener;
import app.wallet.request.WalletApi;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnetor.walletpaylib.R;
import com.velnetor.walletpaylib.model.BaseResModel;
import com.velnetor.walletpaylib.model.CodeModel;
import com.velnetor.walletpaylib.model.SubmitCardResModel;
import com.velnetor.walletpaylib.utils.AsyncTaskUtil;
import com.velnetor.walletpaylib.widget.CommonProgressDialog;
import com.velnetor.walletpaylib.widget.FloatingLabelTextView;
import com.velnetor.walletpaylib.widget.SmsCodeDialog;
import com.velnetor.walletpaylib.widget.StatusBar;

public class AddCardFirsstActivity extends BaseActivity {
    private TextView bankNameView;
    private FloatingLabelTextView nameView;
    private FloatingLabelTextView idCardView;
    private FloatingLabelTextView phoneView;
    private TextView protocolView;
    private Button nextButton;
    private StatusBar statusBar;

    /**
     * Read from the "resultObj" extra in initViews. Its bankNo and bankCardNo go into both the
     * code request and the bind request, so this screen needs that extra to be present.
     */
    private SubmitCardResModel cardResult = null;//绑卡成功后的实体对象
    private SmsCodeDialog smsDialog = null;

    @Override
    public int getLayoutId() {
        return R.layout.wp_activity_add_card_first;
    }

    @Override
    public void initViews() {
        statusBar = (StatusBar) findViewById(R.id.statusBar);
        statusBar.setBackGround(AppConfig.getThemeColor());
        bankNameView = (TextView) findViewById(R.id.tv_bankname);
        nameView = (FloatingLabelTextView) findViewById(R.id.ftv_username);
        idCardView = (FloatingLabelTextView) findViewById(R.id.ftv_identityno);
        phoneView = (FloatingLabelTextView) findViewById(R.id.ftv_phone);//银行预留手机号
        protocolView = (TextView) findViewById(R.id.tv_protocol);
        nextButton = (Button) findViewById(R.id.btn_next);

        //用户协议提示设置
        String protocolStr = "点击下一步视为您同意《星河钱包用户协议》";
        SpannableString sp = new SpannableString(protocolStr);
        // The span runs from index 10, the length of the prefix, to 20, the full length, so only
        // the bracketed agreement title is drawn in the title bar color.
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_bar_color)), "点击下一步视为您同意".length(),
                "点击下一步视为您同意《星河钱包用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolView.setText(sp);

        cardResult = (SubmitCardResModel) getIntent().getSerializableExtra("resultObj");
        if (cardResult != null) {
            //展示银行卡信息
            bankNameView.setText(cardResult.bankName + "（" + cardResult.bankCardNo.substring(cardResult.bankCardNo.length() - 4, cardResult.bankCardNo.length()) + "）");
            nameView.setText(cardResult.realName);
            idCardView.setText(cardResult.identityNo);
            nameView.setFocusEnabled(true);
            idCardView.setFocusEnabled(true);
            phoneView.setFocusEnabled(true);
        }

        statusBar.setTitle("添加银行卡");
        phoneView.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);

        KeyboardUtils.showKeyboard(phoneView.getEditText());
    }

    @Override
    public void initListeners() {
        protocolView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_protocol) {//用户协议
            Intent intent = new Intent(this, EnBrowserActivity.class);
            intent.putExtra("isProtocol", true);
            intent.putExtra("title", "用户协议");
            intent.putExtra("url", ApiUrls.agreementUrl);
            startActivity(intent);
        } else if (id == R.id.btn_next) {//下一步
            // Checks run in the order name, ID, phone, and only the first failure is shown. Name
            // and ID are trimmed before checking; the phone text is not.
            if (StringUtils.isEmpty(nameView.getText().toString().trim())) {
                ToastUtils.showToast(this, getString(R.string.name_tip));
            } else if (!StringUtils.isIdCard(idCardView.getText().toString().trim())) {
                ToastUtils.showToast(this, getString(R.string.idcard_tip));
            } else if (!StringUtils.isPhoneNumber(phoneView.getText().toString())) {
                ToastUtils.showToast(this, getString(R.string.phone_tip));
            } else {
                //更新弹框手机号信息
                sendSmsCode();
            }
        }
    }

    /**
     * 发送验证码
     */
    private void sendSmsCode() {
        // The dialog is built once, with the phone number typed at that moment, and then reused.
        // Later calls, resends from the dialog included, only refresh its phone hint, and only
        // when the trimmed number is valid.
        if (smsDialog == null) {
            smsDialog = new SmsCodeDialog(this, phoneView.getText().toString());
            smsDialog.setListener(new SmsCodeDialog.SmsCodeListener() {//验证码回调
                @Override
                public void onResend(TextView textView) {//重新发送验证码回调
                    // A resend runs this whole method again: it requests a new code, and a
                    // successful reply restarts the countdown.
                    sendSmsCode();
                }

                @Override
                public void onSubmit(String content) {//提交验证码回调
                    verifySmsCode(content);
                }
            });
        } else {
            if (StringUtils.isPhoneNumber(phoneView.getText().toString().trim())) {
                smsDialog.setPhoneHint(phoneView.getText().toString());
            }
        }

        final String phone = phoneView.getText().toString();
        // This empty check comes after the dialog is built, so an empty number leaves a created
        // but unshown dialog and sends no request.
        if (phone == null || phone.isEmpty() || phone.length() == 0) {
            ToastUtils.showToast(AddCardFirsstActivity.this, "请输入银行预留手机号");
            return;
        }
        AsyncTaskUtil.executeTask(new ConnectivityTask(this, new NoOpListener() {
            @Override
            public Object dispatch(int eventId, Object... args) {
                // Name and ID number are sent as typed on this screen, trimmed, not taken from
                // cardResult.
                return WalletApi.sendBindCardCode(userToken, nameView.getText().toString().trim(), idCardView.getText().toString()
                        .trim(), cardResult.bankNo, cardResult.bankCardNo, phoneView.getText().toString());
            }

            @Override
            public void notifyEventWithData(int eventId, Object data) {
                super.notifyEventWithData(eventId, data);
                if (data != null && data instanceof CodeModel) {
                    CodeModel result = (CodeModel) data;

                    if (result.isSuc()) {
                        // Stored so verifySmsCode can send its mobileToken. The dialog is shown in
                        // this class only right after this assignment, so a submit from it finds
                        // codeModel already set.
                        codeModel = result;
                        ToastUtils.showToast(AddCardFirsstActivity.this, "验证码发送成功");
                        smsDialog.startCountDown();// 重新计时
                        if (!smsDialog.isShowing()) {// 弹出短信框(PS:只会弹一次)
                            smsDialog.show();
                        }
                    } else {
                        ToastUtils.showToast(AddCardFirsstActivity.this, result.respmsg);
                    }
                }
            }
        }, new CommonProgressDialog(this)));
    }

    /**
     * Holds the latest successful code reply. Each new successful send replaces it, so bindCard
     * uses the token from the most recent code.
     */
    CodeModel codeModel;

    /**
     * 校验短信验证码并绑定银行卡
     *
     * @param smsCode 短信验证码
     */
    private void verifySmsCode(String smsCode) {
        if (smsCode == null || smsCode.length() == 0) {
            ToastUtils.showToast(context, "请输入验证码");
            return;
        }

        // Only a six-character code goes on to binding. For example, "12345" shows "请输入正确验证码" and
        // sends nothing.
        if (smsCode.length() == 0 || smsCode.length() == 6) {

            //键盘隐藏
            KeyboardUtils.hideKeyboard(this);
            // This progress dialog is shown and dismissed by hand, and the task gets null in place
            // of a dialog.
            final CommonProgressDialog progressDialog = new CommonProgressDialog(context);
            progressDialog.show();

            final String code = smsCode;
            AsyncTaskUtil.executeTask(new ConnectivityTask(this, new NoOpListener() {
                @Override
                public Object dispatch(int eventId, Object... args) {
                    return WalletApi.bindCard(codeModel.mobileToken, userToken, nameView.getText().toString().trim(), idCardView.getText().toString()
                            .trim(), cardResult.bankNo, cardResult.bankCardNo, phoneView.getText().toString(), code);
                }

                @Override
                public void notifyEventWithData(int eventId, Object data) {

                    // Dismissed first, so it closes on every result, including a null or
                    // wrong-type result that is otherwise ignored.
                    progressDialog.dismiss();

                    if (data != null && data instanceof BaseResModel) {
                        BaseResModel objectT = (BaseResModel) data;

                        if (objectT.isSuc()) {
                            if (smsDialog.isShowing()) {//关闭弹窗
                                smsDialog.dismiss();
                            }
                            ToastUtils.showToast(AddCardFirsstActivity.this, "银行卡绑定成功");
                            // RESULT_OK is set before finish so AddCardActivity, which started
                            // this screen for a result, closes too.
                            setResult(Activity.RESULT_OK);
                            // When the stored "isVailPwd" flag is false or missing, password setup
                            // opens before this screen finishes.
                            if (!PrefsHelper.getInstance().getBoolean(context, "isVailPwd", false)) {
                                startActivity(new Intent(AddCardFirsstActivity.this, SettingPswdActivity.class));
                            }
                            finish();
                        } else {
                            ToastUtils.showToast(AddCardFirsstActivity.this, objectT.respmsg);
                        }
                    }
                }
            }, null));
        } else {
            ToastUtils.showToast(context, "请输入正确验证码");
        }
    }
}
