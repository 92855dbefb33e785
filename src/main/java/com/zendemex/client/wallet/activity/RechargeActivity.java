/*
 * Shows the recharge screen and picks one of two layouts from the hasCard flag: the no-card block
 * when it is false, the card block when it is true. Tapping next opens the recharge success screen
 * only in the card case.
 */
package com.zendemex.client.wallet.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.util.IntentHelper;

public class RechargeActivity extends BaseActivity {

	@ViewInject(R.id.titleview)
	private TitleView titleView;

	@ViewInject(R.id.ll_nocard)
	private LinearLayout noCardLayout;

	@ViewInject(R.id.ll_hascard)
	private LinearLayout hasCardLayout;

	@ViewInject(R.id.bt_next)
	private Button nextButton;

	private boolean hasCard = false;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_recharge);
	}

	@Override
	public void loadData() {

	}

	@Override
	public void initView() {
		// xUtils fills the @ViewInject fields here, so every view access below must come after
		// this call or it hits a null field.
		ViewUtils.inject(this);

		titleView.setTitleLeft(true);

		titleView.setTitle("充值");
		// The activity itself is the click listener, and taps on bt_next are handled in
		// onClickEvent.
		nextButton.setOnClickListener(this);

		// Exactly one of the two layouts stays visible, and GONE also drops the hidden one from
		// layout space.
		if (hasCard) {
			noCardLayout.setVisibility(View.GONE);
			hasCardLayout.setVisibility(View.VISIBLE);
		} else {
			noCardLayout.setVisibility(View.VISIBLE);
			hasCardLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void releaseResources() {

	}

	@Override
	public void onClickEvent(View v) {

		switch (v.getId()) {
		case R.id.bt_next:
			// With no card the tap does nothing.
			if (hasCard) {
				IntentHelper.startActivity(this, RechargeSuccessActivity.class);
			}
			break;
		default:
			break;

		}
	}

}
