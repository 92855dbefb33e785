/*
 * initData reads the order, the amount and the password flag from the Bundle, and preselects
 * balance when it covers the amount. The pay button checks that a type is chosen and, when a
 * password is required, that it has six characters. A card payment then first requests an SMS code
 * through signJdPay and pays from the code dialog; the other types pay at once. Every request runs
 * in a ConnectivityTask with a progress dialog: dispatch does the call and notifyEventWithData
 * handles the reply on return.
 */
package com.velnetor.walletpaylib.ui;

import util.StringUtils;
import util.ToastUtils;

import app.callback.NoOpListener;
import app.config.AppConfig;
import app.task.ConnectivityTask;
import app.wallet.request.WalletApi;

import alipay.PayResult;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.velnetor.walletpaylib.R;
import com.velnetor.walletpaylib.model.AccountModel;
import com.velnetor.walletpaylib.model.CodeModel;
import com.velnetor.walletpaylib.model.PayResModel;
import com.velnetor.walletpaylib.model.WalletPayInfoModel;
import com.velnetor.walletpaylib.utils.AsyncTaskUtil;
import com.velnetor.walletpaylib.widget.BindCardDialog;
import com.velnetor.walletpaylib.widget.CommonProgressDialog;
import com.velnetor.walletpaylib.widget.PayTypePopup;
import com.velnetor.walletpaylib.widget.SmsCodeDialog;
import com.velnetor.walletpaylib.widget.StatusBar;

/**
 * Pays the order that WalletPayActivity created: the pay type is picked in PayTypePopup (balance,
 * a bound card, Alipay, or adding a card), the pay password is typed when the account has one
 * ("isVailPwd"), and a card payment is confirmed with an SMS code. RESULT_OK only when the server
 * answers success, and for Alipay when PayTask then answers paid ("9000").
 */
public class PayTypeActivity extends BaseActivity {

    private StatusBar statusBar;
    private TextView titleView;
    private TextView amountView;
    private ImageView payTypeIcon;
    private TextView payTypeView;
    private EditText passwordInput;
    private TextView forgetView;
    private Button payButton;

    /**
     * Order and wallet state read from the Bundle key "temp"; mfOrderNo, balance and myBankcards
     * are read from it by every later step.
     */
    private WalletPayInfoModel payInfo;
    private String amount;
    private boolean isVailPwd;
    /**
     * True when the balance is at least the amount. It decides the preselected type and is passed
     * to PayTypePopup.
     */
    private boolean isEnoughMoney;
    /** Popup type of the chosen row (0 balance, 1 card, 2 Alipay), -1 before a choice. */
    private int payType = -1;
    /**
     * Index into payInfo.myBankcards; only used when payType is 1.
     */
    private int cardIndex;
    /**
     * Last successful sign reply. Its trade_id is sent back on a resend and with the card pay
     * request.
     */
    private CodeModel codeModel;
    /**
     * Kept across resends, so a new code restarts the countdown in the dialog already open instead
     * of opening another.
     */
    private SmsCodeDialog smsDialog;

    @Override
    public int getLayoutId() {
        return R.layout.wp_activity_pay_type;
    }

    @Override
    public void initViews() {
        statusBar = (StatusBar) findViewById(R.id.statusBar);
        statusBar.setBackGround(AppConfig.getThemeColor());
        statusBar.setTitle("钱包支付");
        titleView = (TextView) findViewById(R.id.tv_pay_title);
        amountView = (TextView) findViewById(R.id.tv_redenvelope_amount);
        payTypeIcon = (ImageView) findViewById(R.id.iv_paytype_icon);
        payTypeView = (TextView) findViewById(R.id.tv_paytype_name);
        passwordInput = (EditText) findViewById(R.id.et_password);
        forgetView = (TextView) findViewById(R.id.tv_forget_pswd);
        payButton = (Button) findViewById(R.id.btn_pay);
    }

    @Override
    public void initListeners() {
        payTypeView.setOnClickListener(this);
        forgetView.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        payInfo = (WalletPayInfoModel) bundle.getSerializable("temp");
        amount = bundle.getString("amount");
        isVailPwd = bundle.getBoolean("isVailPwd");
        titleView.setText(bundle.getString("goodsName"));
        amountView.setText("￥" + amount);
        // Example: balance "10.00" and amount "8.5" give true, so the balance row is preselected;
        // with amount "12" no type is chosen.
        isEnoughMoney = parseFloat(payInfo.balance) >= parseFloat(amount);
        // Without a pay password the order is paid without one.
        passwordInput.setVisibility(isVailPwd ? View.VISIBLE : View.GONE);
        forgetView.setVisibility(isVailPwd ? View.VISIBLE : View.GONE);
        // -1 leaves payType unset, so the pay button asks for a choice. The index 0 only matters
        // for card type 1.
        selectPayType(isEnoughMoney ? 0 : -1, 0);
    }

    /**
     * Stores the choice and updates icon and label. Type 1 reads the card at index, so index must
     * lie within myBankcards. Any other type, including -1, only shows the prompt text and keeps
     * the previous icon.
     */
    private void selectPayType(int type, int index) {
        payType = type;
        cardIndex = index;
        if (type == 0) {
            payTypeIcon.setBackgroundResource(R.drawable._ic_charge);
            payTypeView.setText("零钱支付（ 余额 ￥ " + payInfo.balance + " ）");
        } else if (type == 1) {
            AccountModel card = payInfo.myBankcards.get(index);
            payTypeIcon.setBackgroundResource(R.drawable._ic_card);
            payTypeView.setText(card.bankName + "（" + card.bankCardNoDesc + "）");
        } else if (type == 2) {
            payTypeIcon.setBackgroundResource(R.drawable._ic_alipay);
            payTypeView.setText("支付宝支付");
        } else {
            payTypeView.setText("请选择支付方式");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_paytype_name) {
            showPayTypes();
        } else if (id == R.id.tv_forget_pswd) {
            startActivity(new Intent(this, RestPswdActivity.class));
        } else if (id == R.id.btn_pay) {
            String password = passwordInput.getText().toString();
            // Checks run in order: no type chosen, then a wrong password length when one is
            // required. Only then does a card go to the SMS step; balance and Alipay go straight
            // to pay with no trade id or code.
            if (payType < 0) {
                ToastUtils.showToast(this, "请选择支付方式");
            } else if (isVailPwd && password.length() != 6) {
                ToastUtils.showToast(this, "请输入6位支付密码");
            } else if (payType == 1) {
                sendCardCode();
            } else {
                pay(payType, null, null);
            }
        }
    }

    private void showPayTypes() {
        PayTypePopup popup = new PayTypePopup(this, payInfo, payInfo.balance, isEnoughMoney);
        popup.setListener(new PayTypePopup.PayTypeListener() {
            @Override
            public void onExit() {
            }

            @Override
            public void onSelect(int type, int index) {
                // Popup type 4 means adding a card: it opens AddCardActivity and leaves the
                // current choice as it is.
                if (type == 4) {
                    startActivity(new Intent(PayTypeActivity.this, AddCardActivity.class));
                } else {
                    selectPayType(type, index);
                }
            }
        });
        popup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * A card payment goes through the quick-pay sign request, which sends an SMS code to the
     * card's phone; the code is then submitted with the pay request.
     */
    private void sendCardCode() {
        // The card is read from cardIndex on every call, including a resend from the dialog.
        final AccountModel card = payInfo.myBankcards.get(cardIndex);
        AsyncTaskUtil.executeTask(new ConnectivityTask(this, new NoOpListener() {
            @Override
            public Object dispatch(int eventId, Object... args) {
                // On the first request codeModel is null, so no trade id is sent; after a success,
                // later requests such as a resend pass the previous trade_id.
                return WalletApi.signJdPay(userToken, payInfo.mfOrderNo, card.bankCardNo,
                        codeModel != null ? codeModel.trade_id : null);
            }

            @Override
            public void notifyEventWithData(int eventId, Object data) {
                if (!(data instanceof CodeModel)) {
                    ToastUtils.showToast(context, getString(R.string.network_error));
                    return;
                }
                CodeModel result = (CodeModel) data;
                if (!result.isSuc()) {
                    ToastUtils.showToast(context, result.respmsg);
                    return;
                }
                // Only a successful reply replaces codeModel, so a failed resend keeps the earlier
                // trade id for the dialog's submit.
                codeModel = result;
                // A new dialog is built only when none is showing. On a resend the open dialog is
                // reused and only its countdown restarts.
                if (smsDialog == null || !smsDialog.isShowing()) {
                    smsDialog = new SmsCodeDialog(PayTypeActivity.this, card.mobileNo);
                    smsDialog.setListener(new SmsCodeDialog.SmsCodeListener() {
                        @Override
                        public void onResend(TextView view) {
                            sendCardCode();
                        }

                        @Override
                        public void onSubmit(String code) {
                            if (StringUtils.isEmpty(code)) {
                                ToastUtils.showToast(context, "请输入验证码");
                            } else {
                                // codeModel is read at click time, so after a resend the newest
                                // trade_id is sent with the typed code.
                                pay(1, codeModel.trade_id, code);
                            }
                        }
                    });
                }
                smsDialog.startCountDown();
                if (!smsDialog.isShowing()) {
                    smsDialog.show();
                }
            }
        }, new CommonProgressDialog(this)));
    }

    /** Card payments are sent as pay type 5 (quick pay), the others with their popup type. */
    private void pay(final int type, final String tradeId, final String tradeCode) {
        // Read when the request is built. When no password is required, the field is hidden and
        // whatever it holds is still sent.
        final String password = passwordInput.getText().toString();
        AsyncTaskUtil.executeTask(new ConnectivityTask(this, new NoOpListener() {
            @Override
            public Object dispatch(int eventId, Object... args) {
                // Example: a card choice (type 1) is sent as 5, balance as 0 and Alipay as 2.
                return WalletApi.pay(userToken, type == 1 ? 5 : type, payInfo.mfOrderNo, password,
                        tradeId, tradeCode, AppConfig.getPartnerId());
            }

            @Override
            public void notifyEventWithData(int eventId, Object data) {
                if (!(data instanceof PayResModel)) {
                    ToastUtils.showToast(context, getString(R.string.network_error));
                    return;
                }
                PayResModel res = (PayResModel) data;
                // For Alipay a success only prepares the payment; paramStr goes to PayTask, and
                // the result is decided there.
                if (res.isSuc() && type == 2) {
                    payByAlipay(res.paramStr);
                } else if (res.isSuc()) {
                    // The SMS dialog is closed before finishing so it is not left attached to the
                    // finishing activity.
                    if (smsDialog != null && smsDialog.isShowing()) {
                        smsDialog.dismiss();
                    }
                    setResult(Activity.RESULT_OK);
                    finish();
                } else if ("0".equals(res.hasCompInfo)) {
                    // No bound card and the limit reached: the dialog leads to certification.
                    new BindCardDialog(PayTypeActivity.this, res.limitMoney).show();
                } else {
                    ToastUtils.showToast(context, res.respmsg);
                }
            }
        }, new CommonProgressDialog(this)));
    }

    /** Hands the Alipay order string to PayTask off the main thread and shows what it answered. */
    private void payByAlipay(final String orderInfo) {
        AsyncTaskUtil.executeTask(new ConnectivityTask(this, new NoOpListener() {
            @Override
            public Object dispatch(int eventId, Object... args) {
                // PayTask.pay waits for the Alipay flow to end, which is why it runs in dispatch
                // and not on the main thread.
                return new PayTask(PayTypeActivity.this).pay(orderInfo, true);
            }

            @Override
            public void notifyEventWithData(int eventId, Object data) {
                String status = new PayResult(data instanceof String ? (String) data : null).getResultStatus();
                if ("9000".equals(status)) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    // Only "9000" finishes with RESULT_OK. "8000" shows the waiting text, and any
                    // other or missing status shows the failure text; in both cases the activity
                    // stays open.
                    ToastUtils.showToast(context, getString("8000".equals(status) ? R.string.pay_waiting : R.string.pay_failure));
                }
            }
        }, new CommonProgressDialog(this)));
    }
}
