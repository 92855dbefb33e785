/*
 * Second step of payment-password recovery: its next button sends the logged-in user's telephone
 * number, under the key "phone", to VerifyTelActivity. The number is read from the application's
 * user info when the button is clicked, not when the screen opens.
 */
package com.zendemex.client.wallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.util.IntentHelper;

/**
 * 忘记支付密码--通过银行卡页面
 * 
 */
public class FindPayPWDWithCardActivity extends BaseActivity {
	@ViewInject(R.id.titleview)
	private TitleView titleView;
	@ViewInject(R.id.bt_next)
	private Button nextButton;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_findpaypwd_withcard);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		// Must run before titleView and nextButton are touched, since they are null until
		// injected.
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle("忘记支付密码");
		nextButton.setOnClickListener(this);
	}

	@Override
	public void initListener() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.bt_next:
			// 下一步，需要验证码
			Bundle bundle = new Bundle();
			// Read at click time, so a number that changed after this screen opened is still the
			// one passed on.
			bundle.putString("phone", app.getUserInfo().telephone);
			IntentHelper.startActivityWithBundle(FindPayPWDWithCardActivity.this,
					VerifyTelActivity.class, bundle);
			break;

		default:
			break;
		}
	}
}
