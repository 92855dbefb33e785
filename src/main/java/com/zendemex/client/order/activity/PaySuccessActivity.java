/*
 * Shows a payment result screen. The deposit and order number arrive as strings in the "bundle"
 * extra of the launching intent and are read into fields. They are then copied into text views
 * once ViewUtils has injected them, and the single button opens NewBuyCarOrderActivity.
 */
package com.zendemex.client.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.util.IntentHelper;

public class PaySuccessActivity extends BaseActivity {
	@ViewInject(R.id.titleview)			private TitleView titleView;
	@ViewInject(R.id.tv_deposit)		private TextView depositView;
	@ViewInject(R.id.tv_order_num)		private TextView orderNumView;
	@ViewInject(R.id.btn_look_order)	private Button lookOrderButton;
	
	private String deposit;
	private String orderNum;
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_pay_success);
	}

	@Override
	public void initData() {
		// Both values are plain strings under the keys "deposit" and "orderNum"; a missing key
		// gives null, which setText shows as empty text.
		Bundle bundle = this.getIntent().getBundleExtra("bundle");
		deposit = bundle.getString("deposit");
		orderNum = bundle.getString("orderNum");
	}

	@Override
	public void initView() {
		// Injection must come first: the annotated view fields stay null until this call fills
		// them from the layout set in initLayout.
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.pay_success);
		
		depositView.setText(deposit);
		orderNumView.setText(orderNum);
		
		lookOrderButton.setOnClickListener(this);
	}

	@Override
	public void initListener() {
		
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.btn_look_order:
				IntentHelper.startActivity(this, NewBuyCarOrderActivity.class);
				break;
		}
	}
	
}
