/*
 * Displays one bill's amount, creation time and order number, taken from the BillBean that
 * BillActivity passes under "billBean" inside the "bundle" extra.
 */
package com.zendemex.client.wallet.activity;

import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.wallet.bean.BillBean;

public class BillDetailActivity extends BaseActivity {
    @ViewInject(R.id.titleview)
    private TitleView titleView;
    @ViewInject(R.id.tv_bill_money)
    private TextView moneyText;
    @ViewInject(R.id.tv_time)
    private TextView timeText;
    @ViewInject(R.id.tv_order_number)
    private TextView orderNumText;

    private BillBean bill;

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_bill_detail);
    }

    @Override
    public void initData() {
        // Without the "bundle" extra this line throws, and a missing bean makes initViews throw
        // when it reads the bean's fields.
        bill = (BillBean) getIntent().getBundleExtra("bundle").getSerializable("billBean");
    }

    @Override
    public void initViews() {
        ViewUtils.inject(this);
        //titleview
        titleView.setTitleLeft(true);
        titleView.setTitle("收入和支出");

        // The three bean fields are shown exactly as they arrive, with no formatting.
        moneyText.setText(bill.money);
        timeText.setText(bill.createTime);
        orderNumText.setText(bill.orderNum);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClickEvent(View v) {

    }

}
