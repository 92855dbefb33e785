/*
 * Shows a wallet payment order, creates it on the server, then hands off to PayTypeActivity or the
 * password setup page. initData fills the fields from the Bundle it receives and converts the
 * amount for display. submitPay sends the raw amount, with the receiver, order and sign data,
 * through WalletApi.createOrder. The reply's isVailPwd and bSetPwd flags decide the next screen,
 * and isVailPwd is recorded in PrefsHelper. finishWithState returns RESULT_OK with the order
 * number and a state code: "0000" after PayTypeActivity reports success, "0001" on back, or the
 * server's ER016 code.
 */
package com.velnetor.walletpaylib.ui;

import util.StringUtils;
import util.ToastUtils;

import app.callback.NoOpListener;
import app.config.AppConfig;
import app.task.ConnectivityTask;
import app.wallet.data.PrefsHelper;
import app.wallet.request.WalletApi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnetor.walletpaylib.R;
import com.velnetor.walletpaylib.model.WalletPayInfoModel;
import com.velnetor.walletpaylib.utils.AsyncTaskUtil;
import com.velnetor.walletpaylib.widget.CommonProgressDialog;
import com.velnetor.walletpaylib.widget.StatusBar;

import java.math.BigDecimal;

/**
 * 网关支付定单页面
 */

public class WalletPayActivity extends BaseActivity {

    private StatusBar statusBar;
    private TextView payMoneyView;
    private TextView goodsView;
    private TextView receiptPersonView;
    private TextView orderNumView;
    private Button payButton;

    private String payMoney;//支付金额
    /**
     * Kept as received and sent unchanged to createOrder, while payMoney holds the converted
     * display value.
     */
    private String payMoneyText;//传递过来的支付金额
    private String goodsName;//商品名称
    private String orderNum;//订单号
    private String toPerson;//收款人
    private String customerId;//商户的userId
    private String receiveId;//收款方的id
    private String sign;//签名数据
    /**
     * Read with getInt, so it is 0 when the Bundle has no recAccountType entry.
     */
    private int recAccountType;// 收款方账号类型

    private LinearLayout receiptPersonLayout;
    private LinearLayout goodsLayout;
    private LinearLayout orderNumLayout;

    @Override
    public int getLayoutId() {
        return R.layout.wp_activity_wallet_pay;
    }

    @Override
    public void initViews() {
        statusBar = (StatusBar) findViewById(R.id.statusBar);
        statusBar.setBackGround(AppConfig.getThemeColor());
        statusBar.setTitle("钱包支付");
        payMoneyView = (TextView) findViewById(R.id.tv_payMoney);
        goodsView = (TextView) findViewById(R.id.tv_goods);
        orderNumView = (TextView) findViewById(R.id.tv_orderNum);
        receiptPersonView = (TextView) findViewById(R.id.tv_receiptPerson);
        payButton = (Button) findViewById(R.id.btn_pay);

        receiptPersonLayout = (LinearLayout) findViewById(R.id.ll_receiptPerson);
        goodsLayout = (LinearLayout) findViewById(R.id.ll_goods);
        orderNumLayout = (LinearLayout) findViewById(R.id.ll_orderNum);
    }

    @Override
    protected void onStart() {

        super.onStart();

    }


    @Override
    public void initListeners() {
        statusBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithState("0001");
            }
        });
        payButton.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Nothing is filled in when the Bundle is null, so the text views and the request fields
        // stay empty.
        if (savedInstanceState != null) {
            payMoneyText = savedInstanceState.getString("pay_money");
            // pay_money must be present and numeric; otherwise trim or Double.valueOf throws.
            double money = Double.valueOf(payMoneyText.trim());
            // The amount is divided by 100 and rounded to two decimals half-down, so "12345"
            // displays as "123.45" and "5" as "0.05".
            payMoney = new BigDecimal(money / 100).setScale(2, BigDecimal.ROUND_HALF_DOWN).toString();
            goodsName = savedInstanceState.getString("goods_name");
            if (StringUtils.isEmpty(goodsName)) {
                goodsLayout.setVisibility(View.GONE);
            }

            toPerson = savedInstanceState.getString("to_person");
            if (StringUtils.isEmpty(toPerson)) {
                receiptPersonLayout.setVisibility(View.GONE);
            }
            orderNum = savedInstanceState.getString("order_num");
            customerId = savedInstanceState.getString("cusId");
            recAccountType = savedInstanceState.getInt("recAccountType");
            // The customer id is also stored in preferences under "userId", before any request is
            // made.
            PrefsHelper.getInstance().putString(context, "userId", customerId);
            receiveId = savedInstanceState.getString("receiveId");
            sign = savedInstanceState.getString("sign");

            payMoneyView.setText(payMoney);
            goodsView.setText(goodsName);
            receiptPersonView.setText(toPerson);
            orderNumView.setText(orderNum);

        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_pay) {
            // 提交订单
            submitPay();
        }
    }


    /**
     * 创建订单
     */
    private void submitPay() {
        // This method shows and dismisses its own progress dialog, and null is passed as the
        // task's dialog argument.
        final CommonProgressDialog dialog = new CommonProgressDialog(this);
        dialog.show();
        AsyncTaskUtil.executeTask(new ConnectivityTask(
                WalletPayActivity.this, new NoOpListener() {


            @Override
            public Object dispatch(int taskCode, Object... params) {
                return WalletApi.createOrder(recAccountType, customerId, receiveId, payMoneyText,
                        orderNum, goodsName, sign);
            }

            @Override
            public void notifyEventWithData(int taskCode, Object result) {
                dialog.dismiss();
                // The result is cast directly, so a null result is the only case reported as a
                // network error.
                WalletPayInfoModel model = (WalletPayInfoModel) result;
                if (model == null) {
                    ToastUtils.showToast(context, getString(R.string.network_error));
                } else if (model.isSuc()) {
                    // The token from the order reply is stored in the inherited userToken field
                    // before any next page opens.
                    userToken = model.userToken;
                    // 账号密码已验证
                    if ("1".equals(model.isVailPwd)) {

                        // When isVailPwd is "1" the preference flag is set true and
                        // PayTypeActivity is opened with isVailPwd true.
                        PrefsHelper.getInstance().putBoolean(context, "isVailPwd", true);
                        // 密码已经验证过
                        goToPayType(model, goodsName, payMoney, 2, true);
                    } else {
                        PrefsHelper.getInstance().putBoolean(context, "isVailPwd", false);
                        // With an unverified password, bSetPwd "1" opens SettingPswdActivity
                        // without a request code, so its outcome never reaches onActivityResult.
                        // Any other value goes to PayTypeActivity with isVailPwd false.
                        if ("1".equals(model.bSetPwd)) {
                            Intent intent = new Intent(WalletPayActivity.this,
                                    SettingPswdActivity.class);
                            startActivity(intent);
                        } else {
                            goToPayType(model, goodsName, payMoney, 2, false);
                        }
                    }

                } else {
                    // ER016 ends this page and returns that code to the caller as
                    // order_state_code; other failures only show respmsg and keep the page open.
                    if (StringUtils.isNotEmpty(model.respstat) && model.respstat.equals("ER016")) {
                        finishWithState(model.respstat);
                    } else {
                        ToastUtils.showToast(WalletPayActivity.this, model.respmsg);
                    }
                }
            }
        }, null));
    }

    /**
     * 前往支付方式选择界面
     */
    public void goToPayType(WalletPayInfoModel temp, String title,
                            String money, int type, boolean isVailPwd) {
        // The model travels as a Serializable extra under "temp", and amount is the formatted
        // display value. Request code 999 is matched in onActivityResult.
        Intent intent = new Intent(this, PayTypeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("temp", temp);
        intent.putExtras(bundle);
        intent.putExtra("envelopestype", type);
        intent.putExtra("amount", money);
        intent.putExtra("isVailPwd", isVailPwd);
        intent.putExtra("goodsName", title);
        startActivityForResult(intent, 999);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from request 999 finishes with "0000"; a cancelled PayTypeActivity leaves
        // this page open.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            // 支付成功
            finishWithState("0000");
        }
    }

    @Override
    public void onBackPressed() {
        // Back press, like the back icon in the status bar, returns state "0001" instead of just
        // closing.
        finishWithState("0001");
    }

    /**
     * 关闭页面,需要将参数返回给商家
     */
    private void finishWithState(String state) {
        // The result code is RESULT_OK in every case, so the caller must read order_state_code to
        // tell success, cancellation and ER016 apart.
        Intent intent = new Intent();
        intent.putExtra("order_num", orderNum);
        intent.putExtra("order_state_code", state);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
