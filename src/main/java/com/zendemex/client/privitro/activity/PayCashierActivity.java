/*
 * Shows the amount of an order handed in through the starting intent, lets the user pick one of
 * three payment channels and then pays through the chosen one. initView reads the bean that
 * initData stores, so initData has to run first. initView also injects the views and registers
 * this activity as the click listener, so every tap lands in onClickEvent. A confirm tap by a
 * logged-in user calls one of three pay methods. Each asks the server for channel-specific payment
 * data keyed by the order number and passes it to the matching payer wrapper. onActivityResult
 * reads a result string under request code 10, and on success trims the activity stack to its
 * first entry and opens NewBuyCarOrderActivity.
 */
package com.zendemex.client.privitro.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.agreement.AgreementActivity;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.order.activity.NewBuyCarOrderActivity;
import com.zendemex.client.payment.response.PayCashierAlipayResponse;
import com.zendemex.client.payment.response.PayCashierUnionResponse;
import com.zendemex.client.payment.response.PayCashierWechatResponse;
import com.zendemex.client.privitro.bean.PayCashierBean;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;

import pay.AlipayPayer;
import pay.WechatPayer;
import payment.PayCashierAlipayParser;
import payment.PayCashierUnionParser;
import payment.PayCashierWechatParser;
import unionpay.UnionPayHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收银台界面
 */
public class PayCashierActivity extends BaseActivity {

    @ViewInject(R.id.titleview)
    private TitleView titleView;

    @ViewInject(R.id.tv_pay_money)
    private TextView payMoneyText;

    @ViewInject(R.id.rl_zhifubao)
    private RelativeLayout alipayLayout;

    @ViewInject(R.id.rb_zhifubao)
    private RadioButton alipayRadio;

    @ViewInject(R.id.rl_yinlian)
    private RelativeLayout unionPayLayout;

    @ViewInject(R.id.rb_yinlian)
    private RadioButton unionPayRadio;

    @ViewInject(R.id.rl_wechat)
    private RelativeLayout wechatLayout;

    @ViewInject(R.id.rb_wechat)
    private RadioButton wechatRadio;

    @ViewInject(R.id.tv_pay_agreement)
    private TextView agreementText;

    @ViewInject(R.id.btn_confirm)
    private Button confirmButton;

    /**
     * The three payment radios in the order alipay, union, wechat, filled in initView; toggleRadio
     * walks this list to uncheck all but the tapped one, and onClickEvent tests the radios in the
     * same order, taking the first checked one.
     */
    private List<RadioButton> radioButtons;

    /**
     * Read from the intent in initData; payMoney is shown on screen and, together with orderNum,
     * sent in the payment requests.
     */
    private PayCashierBean payCashierBean;

    private String tradeNo;

    /**
     * Holds the prepay_id from the latest successful WeChat reply, stored just before it is passed
     * to WechatPayer.pay.
     */
    private String prepayId;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_pay_cashier);
    }

    @Override
    public void initData() {
        // Requires the starting intent to carry extras holding a Bundle under "bundle", with a
        // PayCashierBean under "key"; getExtras returns null when there are no extras, so a
        // missing bundle fails with a NullPointerException here or on the next line.
        Bundle bundle = getIntent().getExtras().getBundle("bundle");
        payCashierBean = (PayCashierBean) bundle.getSerializable("key");
    }

    @Override
    public void initView() {
        // Fills every @ViewInject field; each view field stays null until this runs, so it has to
        // come before the lines below.
        ViewUtils.inject(this);
        titleView.setTitleLeft(true);
        titleView.setTitle(R.string.special_car_pay_cashier);

        payMoneyText.setText(payCashierBean.payMoney);

        radioButtons = new ArrayList<RadioButton>();
        radioButtons.add(alipayRadio);
        radioButtons.add(unionPayRadio);
        radioButtons.add(wechatRadio);

        // The activity itself listens to the three row layouts, the agreement text and the confirm
        // button, and their taps arrive in onClickEvent.
        alipayLayout.setOnClickListener(this);
        unionPayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClickEvent(View v) {
        // A fresh bundle is made per tap, but only the agreement and coupon branches fill it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.rl_zhifubao:
                toggleRadio(alipayRadio);
                break;

            case R.id.rl_yinlian:
                toggleRadio(unionPayRadio);
                break;

            case R.id.btn_confirm:
                clickUtil.filter(v);
                // A guest is sent to LoginActivity and no payment starts; the user has to press
                // confirm again after logging in.
                if (app.isLoggedIn()) {// 用户已经登录
                    if (alipayRadio.isChecked()) {
                        payByAlipay();
                    } else if (unionPayRadio.isChecked()) {
                        payByUnion();
                    } else if (wechatRadio.isChecked()) {
                        payByWechat();
                    } else {
                        // Reached when no radio is checked, for example after the same row was
                        // tapped twice.
                        showToast("请选择一种支付方式");
                    }

                } else {
                    IntentHelper.startActivity(PayCashierActivity.this, LoginActivity.class);
                }
                break;

            case R.id.tv_pay_agreement:
                bundle.clear();
                bundle.putString("title", getString(R.string.pay_agreement));
                // The page address is the string returned by app.getDeviceToken with the page file
                // name appended, passed to AgreementActivity as "url" together with the title.
                bundle.putString("url", app.getDeviceToken() + "payagreement.html");
                IntentHelper.startActivityWithBundle(PayCashierActivity.this, AgreementActivity.class, bundle);
                break;

            case R.id.rl_cash_coupon:
                // For a logged-in user the bundle only gets type and state, both "0", and no
                // screen is started; a guest goes to LoginActivity with the empty bundle.
                if (app.isLoggedIn()) {// 用户已经登录
                    bundle.clear();
                    bundle.putString("type", "0");
                    bundle.putString("state", "0");
                } else {
                    bundle.clear();
                    IntentHelper.startActivityWithBundle(PayCashierActivity.this, LoginActivity.class, bundle);
                }
                break;

            case R.id.rl_wechat:
                toggleRadio(wechatRadio);
                break;

            default:
                break;
        }

    }

    // 选中当前支付方式并取消其他选项，再次点击则取消选中
    private void toggleRadio(RadioButton button) {
        // Worked case: with alipay checked, tapping the union row finds union unchecked, so it is
        // checked and the loop unchecks alipay and wechat; tapping union again only unchecks it.
        // Through this method at most one radio is ever left checked.
        if (button.isChecked()) {
            button.setChecked(false);
        } else {
            button.setChecked(true);
            for (int i = 0; i < radioButtons.size(); i++) {
                // Comparing references works because the list holds the very view objects that
                // callers pass in.
                if (button != radioButtons.get(i)) {
                    radioButtons.get(i).setChecked(false);
                }
            }
        }
    }

    private void payByAlipay() {
        //检查是否有网络
        if (!NetUtil.isNetworkAvailable(this)) {
            showToastById(R.string.network_is_not_available);
        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            // Alipay sends only orderNum; a success reply carries payInfo, which goes unchanged to
            // AlipayPayer.pay2.
            params.put("orderNum", payCashierBean.orderNum);
            RequestData requestData = RequestFactory.getInstance().buildRequest(params, new PayCashierAlipayParser(),
                    ServerInterfaceDefinition.OPT_GET_ALIPAY_TRADE);

            // The dialog is shown before the request and dismissed first thing in the callback, so
            // it closes on every outcome that reaches onResult.
            showProgressDialog();
            getDataFromServer(requestData, new RequestTask.ResultCallback<PayCashierAlipayResponse>() {

                @Override
                public void onResult(PayCashierAlipayResponse result, String optCode) {

                    dismissProgressDialog();
                    if (result != null) {
                        // Code 0 means success; any other code is written to FileLogger with the
                        // server message at level 4, and the user sees no toast.
                        if (result.code == 0) {
                            // An empty payInfo on a success reply leaves the screen unchanged,
                            // with nothing logged.
                            if (!StringChecks.isEmpty(result.payInfo)) {
                                AlipayPayer.getInstance(PayCashierActivity.this).pay2(result.payInfo);
                            }
                        } else {
                            FileLogger.log("PayCashierActivity", 4, getString(R.string.network_request_code) + result.code);
                            FileLogger.log("PayCashierActivity", 4, getString(R.string.network_request_msg) + result.msg);
                        }
                    } else {
                        // A null result is only logged.
                        FileLogger.log("PayCashierActivity", 4, getString(R.string.network_request_error));
                    }
                }
            });
        }
    }

    private void payByWechat() {
        //检查是否有网络
        if (!NetUtil.isNetworkAvailable(this)) {
            showToastById(R.string.network_is_not_available);
        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            // Unlike the Alipay request, this one also sends payMoney next to orderNum.
            params.put("payMoney", payCashierBean.payMoney);
            params.put("orderNum", payCashierBean.orderNum);
            RequestData requestData = RequestFactory.getInstance().buildRequest(params, new PayCashierWechatParser(),
                    ServerInterfaceDefinition.OPT_GET_WECHAT_PAY_ID);

            showProgressDialog();
            getDataFromServer(requestData, new RequestTask.ResultCallback<PayCashierWechatResponse>() {
                @Override
                public void onResult(PayCashierWechatResponse result, String optCode) {
                    dismissProgressDialog();

                    if (result != null) {
                        if (result.code == 0) {
                            prepayId = result.prepay_id;

                            WechatPayer wechatPayer = WechatPayer.getInstance(app);
                            // If the WeChat app is missing, no payment starts and the
                            // special_car_pay_wechat message is shown instead.
                            if (wechatPayer.isWechatInstalled()) {
                                wechatPayer.pay(prepayId);
                            } else {
                                showToastById(R.string.special_car_pay_wechat);
                            }

                        } else {
                            FileLogger.log("PayCashierActivity", 4, getString(R.string.network_request_code) + result.code);
                            FileLogger.log("PayCashierActivity", 4, getString(R.string.network_request_msg) + result.msg);
                        }
                    } else {
                        FileLogger.log("PayCashierActivity", 4, getString(R.string.network_request_error));
                    }
                }
            });
        }
    }

    private void payByUnion() {
        // 检查是否有网络
        if (!NetUtil.isNetworkAvailable(this)) {
            showToastById(R.string.network_is_not_available);
        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            // Sends the same two parameters as the WeChat request; the reply carries the
            // transaction number in tn.
            params.put("payMoney", payCashierBean.payMoney);
            params.put("orderNum", payCashierBean.orderNum);
            RequestData requestData = RequestFactory.getInstance().buildRequest(params, new PayCashierUnionParser(),
                    ServerInterfaceDefinition.OPT_GET_UNION_TN);

            showProgressDialog();
            getDataFromServer(requestData, new RequestTask.ResultCallback<PayCashierUnionResponse>() {
                @Override
                public void onResult(PayCashierUnionResponse result, String optCode) {
                    dismissProgressDialog();

                    if (result != null) {
                        if (result.code == 0) {
                            // startPay receives the reply's tn; its return value decides whether
                            // the plugin prompt below appears, and any value other than 2 or -1
                            // leads to nothing further here.
                            int p = UnionPayHelper.startPay(PayCashierActivity.this, null, null, result.tn, "");
                            // 返回2或-1时提示安装银联支付控件
                            if (p == 2 || p == -1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(PayCashierActivity.this);
                                builder.setTitle("");
                                builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
                                // The negative button, labelled with the confirm string, installs
                                // the plugin; the positive button, labelled cancel, only closes
                                // the dialog.
                                builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        UnionPayHelper.installPlugin(PayCashierActivity.this);
                                        dialog.dismiss();
                                    }
                                });
                                builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.create().show();
                            }
                        } else {
                            FileLogger.log("PayCashierActivity", 4, getString(R.string.network_request_code) + result.code);
                            FileLogger.log("PayCashierActivity", 4, getString(R.string.network_request_msg) + result.msg);
                        }
                    } else {
                        FileLogger.log("PayCashierActivity", 4, getString(R.string.network_request_error));
                    }
                }
            });
        }
    }


    /**
     * Request code that onActivityResult matches before it reads the payment result.
     */
    private static final int REQUEST_CODE_PAY = 10;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, as are all other request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PAY: {
                    // Needs a result intent with extras; the "pay_result" value is compared
                    // ignoring case, and any string other than success, fail or cancel shows
                    // nothing.
                    String result = data.getExtras().getString("pay_result");
                    if ("success".equalsIgnoreCase(result)) {
                        showToastById(R.string.pay_success);
                        // 关闭除第一个以外的所有界面
                        for (int k = SoftApplication.activities.size() - 1; k > 0; k--) {
                            SoftApplication.activities.get(k).finish();
                            SoftApplication.activities.remove(k);
                        }
                        IntentHelper.startActivity(PayCashierActivity.this, NewBuyCarOrderActivity.class);
                    } else if ("fail".equalsIgnoreCase(result)) {
                        showToastById(R.string.pay_fail);
                    } else if ("cancel".equalsIgnoreCase(result)) {
                        showToastById(R.string.pay_cancel);
                    }
                    break;
                }
            }
        }
    }

}
