/*
 * Shows the user's wallet balance and whether a payment password is set, fetching both again
 * through loadWallet on every onResume. Changes made on the screens it opens therefore appear when
 * the user returns. The recharge, cash-out, bill and card entries navigate directly. The
 * payment-manager entry depends on the walletBean cached by the last successful load: with none
 * cached it reloads instead, and with isSet "0" it goes to phone verification to set a password.
 */
package com.zendemex.client.wallet.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.wallet.WalletResponseParser;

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
import com.zendemex.client.wallet.bean.WalletBean;
import com.zendemex.client.wallet.response.WalletResponse;

import java.util.HashMap;

/**
 * 描述：钱包主界面，我的余额显示和余额相关操作
 */
public class WalletActivity extends BaseActivity {

	@ViewInject(R.id.titleview)
	private TitleView titleView;
	@ViewInject(R.id.loading)
	private LinearLayout loadingView;
	@ViewInject(R.id.tv_money)
	private TextView moneyText;
	@ViewInject(R.id.tv_pay_status)
	private TextView payStatusText;
	@ViewInject(R.id.bt_recharge)
	private Button rechargeButton;
	@ViewInject(R.id.bt_tocash)
	private Button cashButton;
	@ViewInject(R.id.tv_bill)
	private TextView billText;
	@ViewInject(R.id.my_card)
	private TextView myCardText;
	@ViewInject(R.id.ll_pay_manager)
	private LinearLayout payManagerLayout;

	/**
	 * Stays null until a load returns code 0; the payment-manager click reads it.
	 */
	private WalletBean walletBean;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_wallet);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle("我的钱包");

		rechargeButton.setOnClickListener(this);
		cashButton.setOnClickListener(this);
		billText.setOnClickListener(this);
		myCardText.setOnClickListener(this);
		payManagerLayout.setOnClickListener(this);
	}

	@Override
	public void showLoading() {
		// The wallet callback hides this layout again on every reply.
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume, not only on creation, shows a balance or password state that
		// changed in a child screen.
		loadWallet();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_recharge:
			IntentHelper.startActivity(this, RechargeActivity.class);
			break;
		case R.id.bt_tocash:
			IntentHelper.startActivity(this, CashActivity.class);
			break;
		case R.id.tv_bill:
			IntentHelper.startActivity(this, BillActivity.class);
			break;
		case R.id.my_card:
			IntentHelper.startActivity(this, MyCardActivity.class);
			break;
		case R.id.ll_pay_manager:
			// A tap before any successful load only retries the load and opens nothing, so the
			// user must tap again.
			if (walletBean == null) {
				loadWallet();
				break;
			}
			// isSet "0" means no payment password exists yet, which matches the "未设置" label set in
			// loadWallet.
			if ("0".equals(walletBean.isSet)) {
				IntentHelper.startActivity(this, SetPWDVerifyTelActivity.class);
			} else {
				IntentHelper.startActivity(this, PayManagerActivity.class);
			}
			break;
		}
	}

	private void loadWallet() {
		if (!NetUtil.isNetworkAvailable(app)) {
			showToast(R.string.network_is_not_available);
		} else {
			String uId = app.getUserInfo().uId;
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("id", uId);
			map.put("type", "0");
			executeRequest(RequestFactory.getInstance().buildRequest(map,
					new WalletResponseParser(),
					ServerInterfaceDefinition.OPT_GET_WALLET),
					new RequestTask.ResultCallback<WalletResponse>() {

				@Override
				public void onResult(WalletResponse result, String code) {
					// Hidden before the result is checked, so a failed or null reply does not
					// leave the loading view showing.
					loadingView.setVisibility(View.GONE);
					if (result != null) {
						if (result.code == 0) {
							// Cached only on code 0, so a failed reload keeps the previous bean
							// and balance.
							walletBean = result.walletBean;
							moneyText.setText(result.walletBean.money);

							if ("0".equals(walletBean.isSet)) {
								payStatusText.setText("未设置");
							} else {
								payStatusText.setText("已设置");
							}
						} else {
							showToast(result.msg);
						}
					}
				}
			});
		}
	}
}
