/*
 * Offers two payment-password options. tv_reset_pay_pwd opens ResetPWDActivity, and
 * tv_forget_pay_pwd opens FindPayPWDActivity, which leads on to recovery by bank card. No data is
 * loaded and nothing is kept between clicks.
 */
package com.zendemex.client.wallet.activity;

import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.util.IntentHelper;

/**
 * 支付管理页
 * 
 */
public class PayManagerActivity extends BaseActivity {
	@ViewInject(R.id.titleview)
	private TitleView titleView;
	@ViewInject(R.id.tv_reset_pay_pwd)
	private TextView resetPwdText;
	@ViewInject(R.id.tv_forget_pay_pwd)
	private TextView forgetPwdText;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_pay_manager);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		// Must run before the listeners are set, because both text views are null until injected.
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle("支付管理");
		resetPwdText.setOnClickListener(this);
		forgetPwdText.setOnClickListener(this);
	}

	@Override
	public void initListener() {

	}

	@Override
	public void onClickEvent(View view) {
		// Any other id falls to default and is ignored.
		switch (view.getId()) {
		case R.id.tv_reset_pay_pwd:// 重置支付密码
			IntentHelper.startActivity(PayManagerActivity.this,
					ResetPWDActivity.class);
			break;
		case R.id.tv_forget_pay_pwd:// 忘记支付密码
			IntentHelper.startActivity(PayManagerActivity.this,
					FindPayPWDActivity.class);
			break;

		default:
			break;
		}
	}

}
