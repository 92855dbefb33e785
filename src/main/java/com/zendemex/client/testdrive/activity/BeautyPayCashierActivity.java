/*
 * Payment cashier for a booked test drive. It reads a TestDriveBeautyBean from the launching
 * intent, shows its amount, and offers Alipay or UnionPay through two radio buttons that
 * selectRadio keeps mutually exclusive. When a logged-in user confirms, the bean's booking fields
 * and the global user id are sent to the server with a parser for the chosen payment method. A
 * response code of 0 hands off to the Alipay payer or to the UnionPay helper. Logged-out users are
 * sent to login instead, and non-zero or null responses are only written to the file log.
 */
package com.zendemex.client.testdrive.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import unionpay.UnionPayHelper;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.agreement.AgreementActivity;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.payment.response.PayCashierAlipayResponse;
import com.zendemex.client.payment.response.PayCashierUnionResponse;
import com.zendemex.client.testdrive.bean.TestDriveBeautyBean;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import pay.AlipayPayer;
import payment.PayCashierAlipayParser;
import payment.PayCashierUnionParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 美女驾到-支付收银台activity
 */
public class BeautyPayCashierActivity extends BaseActivity {

    @ViewInject(R.id.title_left)
    private RelativeLayout titleLeft;

    @ViewInject(R.id.tv_title)
    private TextView titleText;

    // 需要支付的金额显示

    @ViewInject(R.id.tv_pay_money)
    private TextView payMoneyText;

    @ViewInject(R.id.rl_zhifubao)
    private RelativeLayout alipayLayout;

    @ViewInject(R.id.rb_zhifubao)
    private RadioButton alipayRadio;

    @ViewInject(R.id.rl_yinlian)
    private RelativeLayout unionLayout;

    @ViewInject(R.id.rb_yinlian)
    private RadioButton unionRadio;

    @ViewInject(R.id.tv_pay_agreement)
    private TextView agreementText;

    @ViewInject(R.id.btn_confirm)
    private Button confirmButton;

    /**
     * Holds both payment radios so selectRadio can clear every radio except the chosen one; it is
     * filled in initView.
     */
    private List<RadioButton> radioButtons;

    private TestDriveBeautyBean beautyBean;// 发送过来的数据beautyBean

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_beauty_pay_cashier);
    }

    @Override
    public void initData() {
        // The intent extras must hold a Bundle under "bundle" with the serializable bean under
        // "key"; if either is absent the chained calls dereference null. initView reads
        // beautyBean, so this must run first.
        beautyBean = (TestDriveBeautyBean) this.getIntent().getExtras().getBundle("bundle").getSerializable("key");
    }

    @Override
    public void initView() {
        ViewUtils.inject(this);
        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setOnClickListener(this);
        titleText.setText(R.string.pay_cashier);

        // The same money field is later sent as "money" in both payment requests.
        payMoneyText.setText(beautyBean.money);
        radioButtons = new ArrayList<>();
        radioButtons.add(alipayRadio);
        radioButtons.add(unionRadio);
        // The whole row receives clicks rather than the radio itself; onClickEvent maps each row
        // id to selectRadio.
        alipayLayout.setOnClickListener(this);
        unionLayout.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClickEvent(View v) {
        // A fresh bundle is built on each click, and only the agreement branch fills it.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.title_left:
                this.finish();
                break;
            case R.id.rl_zhifubao:
                selectRadio(alipayRadio);
                break;
            case R.id.rl_yinlian:
                selectRadio(unionRadio);
                break;
            case R.id.btn_confirm:

                // The payment choice is checked only after login; a logged-out user goes to
                // LoginActivity and the radio state is left unchanged.
                if (app.isLoggedIn()) {
                    if (alipayRadio.isChecked()) {
                        this.payByAlipay();

                    } else if (unionRadio.isChecked()) {
                        this.payByUnion();

                    } else {
                        // Reached when neither radio is checked, for example after tapping the
                        // already selected row again, which selectRadio turns off.
                        showToast(R.string.pay_type_choice);
                    }
                } else {
                    IntentHelper.startActivity(BeautyPayCashierActivity.this, LoginActivity.class);
                }
                break;
            case R.id.tv_pay_agreement:
                bundle.clear();
                bundle.putString("title", getString(R.string.pay_agreement));
                // The page URL is whatever app.getDeviceToken() returns with "payagreement.html"
                // appended.
                bundle.putString("url", app.getDeviceToken() + "payagreement.html");
                IntentHelper.startActivityWithBundle(this, AgreementActivity.class, bundle);
                break;
        }
    }

    /**
     * Toggles one radio. A checked radio is unchecked, which leaves no payment choice; an
     * unchecked radio is checked and all others in radioButtons are cleared. Example: with Alipay
     * checked, tapping the UnionPay row checks UnionPay and unchecks Alipay; tapping it again
     * leaves both unchecked.
     */
    private void selectRadio(RadioButton radioButton) {
        if (radioButton.isChecked()) {
            radioButton.setChecked(false);
        } else {
            radioButton.setChecked(true);
            for (int i = 0; i < radioButtons.size(); i++) {
                if (radioButton != radioButtons.get(i)) {
                    radioButtons.get(i).setChecked(false);
                }
            }
        }
    }

    /**
     * 支付宝支付
     */
    private void payByAlipay() {
        // Without a network the method returns after a toast, so no request is sent and no
        // progress dialog is shown.
        if (!NetUtil.isNetworkAvailable(this)) {
            showToast(R.string.network_is_not_available);
            return;
        } else {

            String uId = app.getUserInfo().uId;// 取全局的uid

            //订单
            HashMap<String, Object> params = new HashMap<>();
            // The booking parameters use the same keys and values as payByUnion; only the parser
            // and the server operation differ.
            params.put("id", uId);
            params.put("driveTime", beautyBean.driveTime);
            params.put("address", beautyBean.address);
            params.put("lon", beautyBean.lon);//经度
            params.put("lat", beautyBean.lat);//纬度
            params.put("cityNo", beautyBean.cityNo);
            params.put("cartTypeId", beautyBean.cartTypeId);// 车的品牌ID

            params.put("AT_MT", beautyBean.AT_MT);// 是自动挡还是手动挡

            params.put("cartTypeName", beautyBean.cartTypeName);
            params.put("cartSubId", beautyBean.cartSubId);

            params.put("money", beautyBean.money);

            params.put("drivegirlId", beautyBean.drivegirlId);

            // PayCashierAlipayParser turns the reply into the PayCashierAlipayResponse that the
            // callback below receives, and the operation constant selects the Alipay trade
            // request.
            RequestData re = RequestFactory.getInstance().buildRequest(params, new PayCashierAlipayParser(), ServerInterfaceDefinition.OPT_GET_ALIPAY_TRADE_GIRL);

            showProgressDialog();
            getDataFromServer(re, new RequestTask.ResultCallback<PayCashierAlipayResponse>() {
                @Override
                public void onResult(PayCashierAlipayResponse payInfo, String msg) {
                    // The progress dialog is dismissed first, whatever the result.
                    dismissProgressDialog();
                    if (payInfo != null) {
                        // Only code 0 together with a non-empty payInfo string starts Alipay; code
                        // 0 with an empty payInfo does nothing visible.
                        if (payInfo.code == 0) {
                            // 只有等于0的时候才支付
                            if (!StringChecks.isEmpty(payInfo.payInfo))
                                AlipayPayer.getInstance(BeautyPayCashierActivity.this).pay2(payInfo.payInfo);

                        } else {
                            // Failures go only to the file log, at level 4 under the tag
                            // "PayCashierActivity"; the user sees no message.
                            FileLogger.log("PayCashierActivity", 4, getResources().getString(R.string.network_request_code) + payInfo.code);
                            FileLogger.log("PayCashierActivity", 4, getResources().getString(R.string.network_request_msg) + payInfo.msg);
                        }
                    } else {
                        FileLogger.log("PayCashierActivity", 4, getResources().getString(R.string.network_request_error));
                    }
                }
            });
        }
    }

    // 银联支付
    private void payByUnion() {
        if (!NetUtil.isNetworkAvailable(this)) {
            showToast(R.string.network_is_not_available);
            return;
        } else {
            String uId = app.getUserInfo().uId;// 取全局的uid

            //订单
            HashMap<String, Object> params = new HashMap<>();
            params.put("id", uId);
            params.put("driveTime", beautyBean.driveTime);
            params.put("address", beautyBean.address);
            params.put("lon", beautyBean.lon);//经度
            params.put("lat", beautyBean.lat);//纬度
            params.put("cityNo", beautyBean.cityNo);
            params.put("cartTypeId", beautyBean.cartTypeId);// 车的品牌ID

            params.put("AT_MT", beautyBean.AT_MT);// 是自动挡还是手动挡

            params.put("cartTypeName", beautyBean.cartTypeName);

            params.put("cartSubId", beautyBean.cartSubId);

            params.put("money", beautyBean.money);

            params.put("drivegirlId", beautyBean.drivegirlId);

            // In the UnionPay variant the response carries a transaction number, tn, instead of an
            // order string.
            RequestData re = RequestFactory.getInstance().buildRequest(params, new PayCashierUnionParser(), ServerInterfaceDefinition.OPT_GET_UNION_TN_GIRL);

            showProgressDialog();
            getDataFromServer(re, new RequestTask.ResultCallback<PayCashierUnionResponse>() {
                @Override
                public void onResult(PayCashierUnionResponse payInfo, String msg) {
                    dismissProgressDialog();
                    if (payInfo != null) {
                        if (payInfo.code == 0) {
                            // 只有等于0的时候才支付
                            int ret = UnionPayHelper.startPay(BeautyPayCashierActivity.this, null, null, payInfo.tn, "");
                            // A return of 2 or -1 opens a dialog asking whether to install the
                            // UnionPay control. Its negative button, labelled confirm, calls
                            // installPlugin; its positive button, labelled cancel, only dismisses
                            // the dialog.
                            if (ret == 2 || ret == -1) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(BeautyPayCashierActivity.this);
                                builder.setTitle("");
                                builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
                                builder.setNegativeButton(R.string.confirm, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        UnionPayHelper.installPlugin(BeautyPayCashierActivity.this);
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
                            // The "com.beautypay.cashier" broadcast is sent after every code-0
                            // response, whatever startPay returned, including when the install
                            // dialog is shown.
                            Intent intent = new Intent("com.beautypay.cashier");
                            BeautyPayCashierActivity.this.sendBroadcast(intent);
                        } else {
                            FileLogger.log("PayCashierActivity", 4, getResources().getString(R.string.network_request_code) + payInfo.code);
                            FileLogger.log("PayCashierActivity", 4, getResources().getString(R.string.network_request_msg) + payInfo.msg);
                        }
                    } else {
                        FileLogger.log("PayCashierActivity", 4, getResources().getString(R.string.network_request_error));
                    }
                }
            });
        }
    }

}
