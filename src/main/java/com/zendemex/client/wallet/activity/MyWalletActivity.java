/*
 * Shows the wallet balance and leads to WeChat transfer, Alipay transfer, transaction details, the
 * red-packet list and a help page. loadMoneyInfo runs on every onResume and fills both balance
 * texts plus four URLs that the click handlers need. Each handler that needs one of these URLs
 * checks it for null first. If it is missing, the handler calls loadMoneyInfo again instead of
 * navigating, so a tap before the first successful load only triggers a refetch. The WeChat path
 * first gets the user's profile through ShareSDK and adds the returned openid to the transfer URL.
 */
package com.zendemex.client.wallet.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.wallet.MoneyInfoResponseParser;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.agreement.AgreementActivity;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.util.AppInstallChecker;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.wallet.bean.MoneyInfoBean;
import com.zendemex.client.wallet.response.MoneyInfoResponse;

import java.util.HashMap;

/**
 * 我的钱包页
 * 
 */
public class MyWalletActivity extends BaseActivity {
	@ViewInject(R.id.titleview)
	private TitleView titleView;
	/**
	 * Made visible once a successful response carries account data.
	 */
	@ViewInject(R.id.ll_container)
	private LinearLayout container; 
	@ViewInject(R.id.tv_my_loan)
	private TextView myLoanText;
	@ViewInject(R.id.tv_can_cash_loan)
	private TextView canCashLoanText;
	@ViewInject(R.id.ll_wechat_cash)
	private LinearLayout wechatCashLayout;
	@ViewInject(R.id.ll_alipay_cash)
	private LinearLayout alipayCashLayout;
	@ViewInject(R.id.rl_cash_details)
	private RelativeLayout cashDetailsLayout;
	@ViewInject(R.id.rl_my_bribery_money)
	private RelativeLayout briberyMoneyLayout;
	/**
	 * Null until loadMoneyInfo succeeds with a non-null bean; the click handlers read null as not
	 * loaded yet.
	 */
	private String tradeOrderUrl, wechatTransferUrl, alipayTransferUrl,commonProblemUrl;
	/**
	 * Limits the loading dialog to the first request. The callback clears this flag, so later
	 * onResume reloads and retry taps refresh without the dialog.
	 */
	private boolean firstLoad = true;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_my_wallet);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle("定车宝");
		titleView.setTitleRight(true);
		titleView.setRightIcon(R.drawable.icon_question_mark);

		titleView.setOnTitleRightListener(new TitleView.TitleRightListener() {

			@Override
			public void onRightClick() {
				// A tap before the help URL has loaded only refetches; the user must tap again
				// once it arrives.
				if (commonProblemUrl == null) { loadMoneyInfo(); return; }
				Bundle bundle = new Bundle();
				bundle.putString("title", "常见问题");
				bundle.putString("url", commonProblemUrl);
				IntentHelper.startActivityWithBundle(MyWalletActivity.this,
						AgreementActivity.class, bundle);
			}
		});

		wechatCashLayout.setOnClickListener(this);
		alipayCashLayout.setOnClickListener(this);
		briberyMoneyLayout.setOnClickListener(this);
		cashDetailsLayout.setOnClickListener(this);
	}

	@Override
	public void initListener() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		loadMoneyInfo();
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.ll_wechat_cash:// 微信转账
			if (wechatTransferUrl == null) { loadMoneyInfo(); break; }

			if (!AppInstallChecker.isWechatInstalled(this)) {
				showToast("请安装微信客户端");
			} else {
				Platform platform = ShareSDK.getPlatform(this, Wechat.NAME);
				// The profile result arrives through this listener, not as a return value of
				// showUser.
				platform.setPlatformActionListener(new PlatformActionListener() {

					@Override
					public void onComplete(Platform platform, int action,
							HashMap<String, Object> res) {
						// The openid and the user id are put in a JSON object and appended as the
						// info query parameter, in the form url?info={"uId":…,"openid":…}.
						String openid = res.get("openid").toString();
						JSONObject json = new JSONObject();
						json.put("uId", app.getUserInfo().uId);
						json.put("openid", openid);
						Bundle bundle = new Bundle();
						bundle.putString("title", "微信转账");
						bundle.putString("url", wechatTransferUrl + "?info="
								+ json.toJSONString());
						IntentHelper.startActivityWithBundle(
								MyWalletActivity.this, AgreementActivity.class,
								bundle);
					}

					@Override
					public void onError(Platform platform, int action, Throwable throwable) {
						showToast("转账失败，请重新转账");
					}

					@Override
					public void onCancel(Platform platform, int action) {
						showToast("转账取消");
					}
				});
				platform.SSOSetting(false);
				// Requests the authorising user's profile; onComplete above then opens the
				// transfer page.
				platform.showUser(null);
			}
			break;
		case R.id.ll_alipay_cash: // 支付宝转账
			if (alipayTransferUrl == null) { loadMoneyInfo(); break; }
			// Same info parameter as the WeChat path, but carrying only uId.
			JSONObject json = new JSONObject();
			json.put("uId", app.getUserInfo().uId);
			Bundle bundle = new Bundle();
			bundle.putString("title", "支付宝转账");
			bundle.putString("url", alipayTransferUrl + "?info="
					+ json.toJSONString());
			IntentHelper.startActivityWithBundle(this, AgreementActivity.class,
					bundle);
			break;
		case R.id.rl_my_bribery_money:// 我的红包
			// The only entry here that does not wait for a loaded URL.
			IntentHelper.startActivity(this, MyBriberyMoneyActivity.class);
			break;
		case R.id.rl_cash_details:// 交易明细
			if (tradeOrderUrl == null) { loadMoneyInfo(); break; }
			// Same uId-only info parameter, appended to the transaction-details URL.
			JSONObject json1 = new JSONObject();
			json1.put("uId", app.getUserInfo().uId);
			Bundle bundle2 = new Bundle();
			bundle2.putString("title", "交易明细");
			bundle2.putString("url", tradeOrderUrl + "?info="
					+ json1.toJSONString());
			IntentHelper.startActivityWithBundle(this, AgreementActivity.class,
					bundle2);
			break;
		default:
			break;
		}
	}

	/**
	 * 加载我的账户信息
	 */
	private void loadMoneyInfo() {
		// When offline, only a toast is shown and firstLoad stays true, so the next attempt still
		// shows the loading dialog.
		if (!NetUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_is_not_available);
		} else {
			// 加载账户信息
			if (firstLoad) {
				showLoading();
			}
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("uId", app.getUserInfo().uId);

			RequestData requestData = RequestFactory.getInstance()
					.buildRequest(params, new MoneyInfoResponseParser(),
							ServerInterfaceDefinition.OPT_GET_MONEY_INFO);

			executeRequest(requestData, new RequestTask.ResultCallback<MoneyInfoResponse>() {

				@Override
				public void onResult(MoneyInfoResponse response, String error) {
					// The dialog is hidden only for the request that showed it. Any callback, even
					// one with a null response, clears firstLoad.
					if (firstLoad) {
						hideLoading();
						firstLoad = false;
					}
					if (response != null) {
						if (response.code == 0) {
							MoneyInfoBean bean = response.moneyInfoBean;
							// A success code with no bean leaves the URLs and the balance texts as
							// they were.
							if (bean != null) {
								tradeOrderUrl = bean.tradeorder;
								wechatTransferUrl = bean.transferWX;
								alipayTransferUrl = bean.transferAlipay;
								commonProblemUrl = bean.commonProblem;
								container.setVisibility(View.VISIBLE);
								// money and useMoney are shown through String.valueOf with no
								// formatting.
								myLoanText
										.setText(String.valueOf(bean.money));
								canCashLoanText.setText(String
										.valueOf(bean.useMoney));
							}
						} else {
							showToast(response.msg);
						}
					}
				}
			});
		}
	}
}
