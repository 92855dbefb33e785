/*
 * Shows the first screen for recovering a forgotten payment password. It loads no data and keeps
 * no state; a tap on the tv_temp text opens the bank-card recovery screen.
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
 * 忘记支付密码页面
 * 
 */
public class FindPayPWDActivity extends BaseActivity {
	@ViewInject(R.id.titleview)
	private TitleView titleView;
	@ViewInject(R.id.tv_temp)
	private TextView tempText;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_find_paypwd);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		// Injection has to run before the fields are used, because titleView and tempText stay
		// null until xUtils fills them from the layout set in setLayout.
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle("忘记支付密码");
		// The activity itself is the listener, and clicks are sorted by view id in onClickEvent.
		tempText.setOnClickListener(this);
	}

	@Override
	public void initListener() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.tv_temp:
			// 跳转到通过银行卡找回支付密码页面
			IntentHelper.startActivity(FindPayPWDActivity.this,
					FindPayPWDWithCardActivity.class);
			break;

		default:
			break;
		}
	}
}
