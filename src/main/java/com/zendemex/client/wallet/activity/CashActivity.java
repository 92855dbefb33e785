/*
 * Withdrawal entry screen: the user picks a bank card through MyCardActivity, enters an amount and
 * moves on to InputPWDActivity with both. Tapping either card row starts MyCardActivity for a
 * result with request code 100. onActivityResult stores the returned card, switches to the
 * chosen-card row and sets hasCard. The next button does nothing until a card has been chosen.
 */
package com.zendemex.client.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.wallet.bean.CardBean;

public class CashActivity extends BaseActivity {
    @ViewInject(R.id.titleview)
    private TitleView titleView;
    @ViewInject(R.id.ll_nocard)
    private LinearLayout noCardLayout;
    @ViewInject(R.id.ll_hascard)
    private LinearLayout hasCardLayout;
    @ViewInject(R.id.tv_cardname)
    private TextView cardNameText;
    @ViewInject(R.id.et_money)
    private EditText moneyEdit;
    @ViewInject(R.id.bt_next)
    private Button nextButton;

    private CardBean cardBean;
    /**
     * Set only when a card comes back from MyCardActivity; loadData and the next button both
     * depend on it.
     */
    private boolean hasCard = false;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_cash);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews() {
        ViewUtils.inject(this);
        //titleview
        titleView.setTitleLeft(true);
        titleView.setTitle("提现");

        noCardLayout.setOnClickListener(this);
        hasCardLayout.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // On the first load no card has been chosen yet, so the choose-a-card row is shown.
        if (hasCard) {
            // 显示选好的银行卡
            noCardLayout.setVisibility(View.GONE);
            hasCardLayout.setVisibility(View.VISIBLE);
        } else {
            // 显示选择银行卡的选项
            noCardLayout.setVisibility(View.VISIBLE);
            hasCardLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClickEvent(View v) {

        switch (v.getId()) {
            case R.id.bt_next: // 下一步
                // Without a chosen card the tap is ignored and no message is shown.
                if (hasCard) {
                    String money = moneyEdit.getText().toString().trim();
                    // Only emptiness is checked; the amount is passed on as the typed string.
                    if (StringChecks.isEmpty(money)) {
                        showToast("请输入提现金额");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("money", money); // 提取的金额
                        bundle.putSerializable("cardBean", cardBean); // 选择的银行卡信息
                        IntentHelper.startActivityWithBundle(this, InputPWDActivity.class, bundle);
                    }
                }
                break;
            case R.id.ll_nocard: // 点击请选择银行卡，或者已经选择的银行卡
            case R.id.ll_hascard:
                Bundle bundle = new Bundle();
                bundle.putString("from", "CashActivity");
                // Request code 100 must match the case handled in onActivityResult.
                IntentHelper.startActivityForResultWithBundle(CashActivity.this, MyCardActivity.class, bundle, 100);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick keeps any earlier card and its display unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100: // 选择银行卡

                    // The result must carry a CardBean under "cardBean", as MyCardActivity sends it.
                    cardBean = (CardBean) data.getSerializableExtra("cardBean");
                    hasCardLayout.setVisibility(View.VISIBLE);
                    noCardLayout.setVisibility(View.GONE);
                    hasCard = true;
                    // Shows the bank name with the last four card digits, so a cardNo of
                    // "6222000012345678" appears as bankname(尾号5678); a cardNo shorter than four
                    // characters throws here.
                    cardNameText.setText(cardBean.bankname + "(尾号" + cardBean.cardNo.substring(cardBean.cardNo.length() - 4) + ")");
                    break;
            }
        }
    }
}
