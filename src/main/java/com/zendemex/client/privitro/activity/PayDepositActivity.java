/*
 * Shows a car's details handed in through the intent, together with a computed amount, and submits
 * an order for that car. initData stores the details bean and creates the share popup. initView
 * fills the views from that bean and sets up the title-bar menu, which opens the popup with an
 * action that calls the hotline. Tapping the pay button sends the user id and carspecialId to the
 * server; on success it opens ScanQRCodeDetailsActivity with the order id from the reply.
 */
package com.zendemex.client.privitro.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import callback.ActionCallback;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.utils.CallPhone;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.scanqrcode.activity.ScanQRCodeDetailsActivity;
import com.zendemex.client.share.SharePopupWindow;
import com.zendemex.client.share.ShareContentFactory;
import com.zendemex.client.privitro.bean.PayCashierBean;
import com.zendemex.client.privitro.bean.PriviTroDetailsBean;
import com.zendemex.client.privitro.response.PayCashierResponse;
import com.zendemex.client.util.DecimalMath;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;

import privitro.PayCashierParser;

import java.util.HashMap;

public class PayDepositActivity extends BaseActivity {

    @ViewInject(R.id.titleview)
    private TitleView titleView;

    @ViewInject(R.id.tv_car_name)
    private TextView carNameText;

    @ViewInject(R.id.tv_car_type)
    private TextView carTypeText;

    @ViewInject(R.id.tv_price)
    private TextView priceText;

    @ViewInject(R.id.tv_buy_city)
    private TextView buyCityText;

    @ViewInject(R.id.tv_mm_price)
    private TextView mmPriceText;

    @ViewInject(R.id.tv_payment)
    private TextView paymentText;

    @ViewInject(R.id.tv_pay_money)
    private TextView payMoneyText;

    @ViewInject(R.id.bt_pay_money)
    private Button payButton;

    /**
     * Set in initData from the intent; every text filled in initView and the carspecialId of the
     * order request come from it.
     */
    private PriviTroDetailsBean priviTroDetails;

    /**
     * Filled only from a successful order reply, and only its carspecialorderId is passed on.
     */
    private PayCashierBean payCashierBean;

    private SharePopupWindow sharePopupWindow;

    /**
     * Scale used in initView: bareCar is multiplied by it, payment is subtracted, and the
     * difference is divided by it again.
     */
    private Double depositRatio = 10000.0;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_pay_deposit);
    }

    @Override
    public void initData() {
        // Requires extras holding a Bundle under "bundle" with a PriviTroDetailsBean under "key";
        // without extras getExtras returns null and this line throws.
        Bundle bundle = getIntent().getExtras().getBundle("bundle");
        priviTroDetails = (PriviTroDetailsBean) bundle.getSerializable("key");
        // Created once here and reused on every menu tap in initView.
        sharePopupWindow = new SharePopupWindow(this);
    }

    @Override
    public void initView() {
        ViewUtils.inject(this);
        titleView.setTitleLeft(true);
        titleView.setTitle(R.string.special_car_pay_deposit);
        titleView.setTitleRight(true);
        titleView.setRightIcon(R.drawable.menu);

        titleView.setOnTitleRightListener(new TitleView.TitleRightListener() {

            @Override
            public void onRightClick() {
                // Each menu tap resets the popup's title, content and title listener before the
                // popup is used.
                sharePopupWindow.setTitle("拨打官方电话");
                ShareContentFactory factory = new ShareContentFactory();
                sharePopupWindow.setShareContent(factory.downloadContentWithSlogan());
                // 显示
                sharePopupWindow.show2();
                sharePopupWindow.setTitleClickListener(new ActionCallback() {

                    @Override
                    public void onAction() {
                        //拨打官方电话
                        CallPhone callPhone = new CallPhone(PayDepositActivity.this);
                        callPhone.call(getString(R.string.telephone_number));
                        callPhone.call(getString(R.string.telephone_number), null);
                    }
                });
            }
        });

        carNameText.setText(priviTroDetails.name);
        carTypeText.setText(priviTroDetails.title);
        priceText.setText(priviTroDetails.price);

        buyCityText.setText(priviTroDetails.city);
        mmPriceText.setText(priviTroDetails.bareCar);
        paymentText.setText(priviTroDetails.payment);
        // Both strings must parse as numbers; a non-numeric value throws NumberFormatException and
        // initView stops here.
        Double bareCar = Double.parseDouble(priviTroDetails.bareCar);
        Double payMent = Double.parseDouble(priviTroDetails.payment);
        // (裸车价 * 10000 - 首付) / 10000，保留两位小数
        payMoneyText.setText(String.valueOf(DecimalMath.divide2(DecimalMath.subtract2(DecimalMath.multiply2(bareCar, depositRatio), payMent), depositRatio, 2)));
        payButton.setOnClickListener(this);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.bt_pay_money:
                clickUtil.filter(v);
                submitSpecialOrder();
                break;

            default:
                break;
        }

    }

    private void submitSpecialOrder() {
        // 网络状态判断
        if (!NetUtil.isNetworkAvailable(this)) {
            showToastById(R.string.network_is_not_available);
            return;
        }
        // The uId from the stored user info is sent along with the car's carspecialId.
        String username = app.getUserInfo().uId;
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("uId", username);
        params.put("carspecialId", priviTroDetails.carspecialId);

        RequestData requestData = RequestFactory.getInstance().buildRequest(params, new PayCashierParser(), ServerInterfaceDefinition.OPT_GET_SPECIAL_ORDER);
        getDataFromServer(requestData, new RequestTask.ResultCallback<PayCashierResponse>() {

            @Override
            public void onResult(PayCashierResponse result, String optCode) {
                if(result != null) {
                    if(result.code == 0) {
                        // On code 0 the reply's bean replaces payCashierBean before its order id
                        // is forwarded.
                        payCashierBean = result.payCashierBean;
                        Bundle bundle = new Bundle();
                        bundle.putString("carspecialorderId", payCashierBean.carspecialorderId);
                        IntentHelper.startActivityWithBundle(PayDepositActivity.this, ScanQRCodeDetailsActivity.class, bundle);
                    }
                    else {
                        // On a non-zero code the server message is shown to the user as well as
                        // logged; a null result is only logged.
                        showToast(result.msg);
                        FileLogger.log("PayDepositActivity", 4, getResources().getString(R.string.network_request_code) + result.code);
                        FileLogger.log("PayDepositActivity", 4, getResources().getString(R.string.network_request_msg) + result.msg);
                    }
                }
                else {
                    FileLogger.log("PayDepositActivity", 4, getResources().getString(R.string.network_request_error));
                }
            }
        });
    }

}
