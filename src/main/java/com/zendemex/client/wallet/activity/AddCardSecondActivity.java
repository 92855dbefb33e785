/*
 * Second step of adding a bank card. It takes the card number and holder name from the previous
 * screen, asks the server which bank and card type the number belongs to, and collects the phone
 * number the bank has on file. Once the phone passes validation, the name, number, phone and
 * looked-up card type go to VerifyTelActivity in a bundle. cardType is filled only by a successful
 * lookup, so it is still null if the user continues before the reply arrives or after a failed
 * lookup.
 */
package com.zendemex.client.wallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.wallet.CardTypeResponseParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.PhoneFormatUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.wallet.bean.CardType;
import com.zendemex.client.wallet.response.CardTypeResponse;

import java.util.HashMap;

public class AddCardSecondActivity extends BaseActivity {
    @ViewInject(R.id.titleview)
    private TitleView titleView;
    @ViewInject(R.id.loading)
    private LinearLayout loadingLayout;
    @ViewInject(R.id.et_type)
    private TextView cardTypeText;
    @ViewInject(R.id.et_phone)
    private EditText phoneEdit;

    private String cardNumber;
    private String cardHolderName;
    private CardType cardType;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_addcard_second);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            // The keys "number" and "name" come from the previous screen's bundle; without that
            // bundle both stay null, and a null bankCard is sent in the lookup.
            cardNumber = bundle.getString("number");
            cardHolderName = bundle.getString("name");
        }
    }

    @Override
    public void initViews() {
        // Injection fills the @ViewInject fields, so it must run before any of them is touched,
        // including loadingLayout in loadData.
        ViewUtils.inject(this);
        //titleview
        titleView.setTitleLeft(true);
        titleView.setTitle("填写银行卡信息");
    }

    @Override
    public void loadData() {
        // The loading view is hidden in the request callback, or at once when offline.
        loadingLayout.setVisibility(View.VISIBLE);
        loadCardType();
    }

    @Override
    public void onClickEvent(View v) {

        switch (v.getId()) {
            case R.id.bt_next:
                submitPhone();
                break;
            default:
                break;
        }

    }

    /**
     * Checks for an empty phone first, then its format with PhoneFormatUtil, showing a separate
     * toast for each; only a phone that passes both starts the next screen.
     */
    private void submitPhone() {
        String phone = phoneEdit.getText().toString().trim();
        if (StringChecks.isEmpty(phone)) {
            showToast("请填写银行预留的手机号");
        } else if (!PhoneFormatUtil.isValidPhone(phone)) {
            showToast("手机号码格式不正确");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("name", cardHolderName);
            bundle.putString("card_number", cardNumber);
            bundle.putString("phone", phone);
            bundle.putSerializable("cardtype", cardType);
            IntentHelper.startActivityWithBundle(this, VerifyTelActivity.class, bundle);
        }
    }

    private void loadCardType() {
        // 验证网络
        boolean isNetworkAvailable = NetUtil.isNetworkAvailable(app);
        if (!isNetworkAvailable) {
            loadingLayout.setVisibility(View.GONE);
            showToast(R.string.network_is_not_available);
        } else {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("bankCard", cardNumber);
            // The request carries only the card number, under "bankCard"; the reply is parsed into
            // a CardTypeResponse and handed to onResult.
            this.executeRequest(RequestFactory.getInstance().buildRequest(map, new CardTypeResponseParser(), ServerInterfaceDefinition.OPT_GET_CARDTYPE), new RequestTask.ResultCallback<CardTypeResponse>() {

                @Override
                public void onResult(CardTypeResponse result, String info) {
                    loadingLayout.setVisibility(View.GONE);
                    if (result != null) {
                        // Code 0 means success; any other code shows the server's msg, and a null
                        // result shows the generic request-error toast.
                        if (result.code == 0) {
                            cardType = result.cardtype;
                            // The bank name and card type are separated by two full-width spaces.
                            cardTypeText.setText(cardType.bankname + "　　" + cardType.banktype);
                        } else {
                            showToast(result.msg);
                        }
                    } else {
                        showToast(R.string.network_request_error);
                    }
                }
            });
        }
    }
}
