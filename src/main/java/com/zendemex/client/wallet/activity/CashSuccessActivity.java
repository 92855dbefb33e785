/*
 * Confirmation screen after a withdrawal. It shows the card type, the bank name with the card's
 * last four digits, and the amount prefixed with ￥, all taken from the card and amount passed in
 * the "bundle" extra. The finish button leaves the screen through the inherited back handling.
 */
package com.zendemex.client.wallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.wallet.bean.CardBean;

public class CashSuccessActivity extends BaseActivity {
    @ViewInject(R.id.titleview)
    private TitleView titleView;
    @ViewInject(R.id.tv_cardtype)
    private TextView cardTypeText;
    @ViewInject(R.id.tv_cardinfo)
    private TextView cardInfoText;
    @ViewInject(R.id.tv_money)
    private TextView moneyText;
    @ViewInject(R.id.bt_finish)
    private Button finishButton;

    private String money;
    private CardBean cardBean;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_cash_success);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Reads the card under "cardBean" and the amount under "money" from the "bundle" extra;
        // both must be present.
        cardBean = (CardBean) bundle.getSerializable("cardBean");
        money = bundle.getString("money");
    }

    @Override
    public void initViews() {
        ViewUtils.inject(this);
        // titleview
        titleView.setTitle("提现详情");

        // For a cardNo ending in 5678 the card line reads bankname(尾号5678), and an amount of "100"
        // shows as ￥100; a cardNo under four characters throws.
        cardTypeText.setText(cardBean.banktype);
        cardInfoText.setText(cardBean.bankname+"(尾号"+cardBean.cardNo.substring(cardBean.cardNo.length()-4)+")");
        moneyText.setText("￥"+money);

        finishButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClickEvent(View v) {

        switch (v.getId()) {
            case R.id.bt_finish:
                // Runs the inherited back-press handling directly, so finishing behaves the same
                // as the back key.
                super.onBackPressed();
                break;
            default:
                break;
        }

    }

}
