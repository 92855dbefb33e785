/*
 * Takes a six-character payment password and submits a withdrawal with it. initData reads the card
 * and amount from the launching intent's "bundle" extra. initView adds a text watcher that calls
 * requestCash once the input is exactly six characters long. requestCash sends the user id,
 * amount, card fields and an MD5 hash of the password. On a zero response code it opens
 * CashSuccessActivity with the same card and amount.
 */
package com.zendemex.client.wallet.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.Md5Util;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.wallet.bean.CardBean;
import com.zendemex.client.widget.PasswordInputView;

import api.parse.SubBaseResponseParser;

import java.util.HashMap;

/**
 * 输入支付密码页
 * 
 */
public class InputPWDActivity extends BaseActivity {
	@ViewInject(R.id.titleview)
	private TitleView titleView;
	@ViewInject(R.id.password_text)
	private PasswordInputView passwordInput;
	/**
	 * Amount as a string from the caller; it is sent to the server unchanged and passed on to the
	 * success screen.
	 */
	private String money;
	private CardBean cardBean;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_input_pwd);
	}

	@Override
	public void initData() {
		// Both values come from the extra named "bundle"; if that extra is absent, money and
		// cardBean stay null.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			cardBean = (CardBean) bundle.getSerializable("cardBean");
			money = bundle.getString("money");
		}
	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle("支付密码");

		passwordInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, so a request goes out each time the text gets back to six
				// characters. For example, typing six digits, deleting one and typing one more
				// sends a second request.
				if (s.toString().length() == 6) {
					// 请求提现
					requestCash(s.toString());
				}
			}
		});
	}

	@Override
	public void initListener() {

	}

	@Override
	public void onClickEvent(View view) {

	}

	/**
	 * 请求提现
	 */
	private void requestCash(String password) {
		// With no network only a toast appears; the typed password stays in the input and nothing
		// is sent.
		if (!NetUtil.isNetworkAvailable(app)) {
			showToast(R.string.network_is_not_available);
		} else {
			// 调用提现接口
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("id", app.getUserInfo().uId);
			params.put("type", "0");
			params.put("money", money);
			params.put("cardNo", cardBean.cardNo);
			params.put("bankname", cardBean.bankname);
			params.put("banktype", cardBean.banktype);
			try {
				// The password goes out only as its MD5 digest.
				params.put("tradepassword", Md5Util.md5(password));
			} catch (Exception e) {
				e.printStackTrace();
			}

			RequestData requestData = RequestFactory.getInstance()
					.buildRequest(params, new SubBaseResponseParser(),
							ServerInterfaceDefinition.OPT_GET_CASH);

			executeRequest(requestData,
					new RequestTask.ResultCallback<SubBaseResponse>() {

						@Override
						public void onResult(SubBaseResponse response,
								String error) {
							// A null response produces no message at all; only a non-zero code
							// shows the server's msg.
							if (response != null) {
								if (response.code == 0) {
									// Forwards the card and amount received in initData under the
									// same keys, "cardBean" and "money".
									Bundle data = new Bundle();
									data.putSerializable("cardBean", cardBean);
									data.putString("money", money);
									IntentHelper.startActivityWithBundle(
											InputPWDActivity.this,
											CashSuccessActivity.class, data);
								} else
									showToast(response.msg);
							}
						}
					});
		}
	}
}
