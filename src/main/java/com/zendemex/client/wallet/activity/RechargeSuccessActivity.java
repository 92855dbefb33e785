/*
 * Shows the recharge details screen by setting its layout and giving the title view a back control
 * and a title. It loads no data and handles no clicks.
 */
package com.zendemex.client.wallet.activity;

import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;

public class RechargeSuccessActivity extends BaseActivity {

	@ViewInject(R.id.titleview)
	private TitleView titleView;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_recharge_success);
	}

	@Override
	public void loadData() {

	}

	@Override
	public void initView() {
		// Injection must come before the titleView calls, which would otherwise hit a null field.
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle("充值详情");
	}

	@Override
	public void releaseResources() {

	}

	@Override
	public void onClickEvent(View v) {

	}

}
