/*
 * First step of changing the payment password: once six characters are typed, the old password is
 * hashed and checked by the server, and only a code of 0 leads on to ResetNewPWDActivity. With no
 * network a toast is shown and nothing is sent. A server error shows its message, and a null
 * result shows the generic request error. The progress dialog shown before the request is
 * dismissed in every callback path.
 */
package com.zendemex.client.wallet.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.Md5Util;
import com.zendemex.client.util.NetUtil;

import java.util.HashMap;

import api.parse.SubBaseResponseParser;

/**
 * 重置密码活动
 * 
 */
public class ResetPWDActivity extends BaseActivity {

	@ViewInject(R.id.titleview)
	private TitleView titleView;

	@ViewInject(R.id.password_text)
	private TextView passwordText;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_reset_pwd);
	}

	@Override
	public void loadData() {

	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle("修改支付密码");

		passwordText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// This is checked on each edit, so reaching six characters again sends a fresh
				// verification request.
				if (s.toString().length() == 6) {
					// 进入，验证用户输入的密码
					verifyOldPassword(s.toString());
				}
			}
		});

	}

	@Override
	public void releaseResources() {

	}

	@Override
	public void onClickEvent(View v) {

		
	}
	
	/**
	 * 请求验证原密码api
	 */
	private void verifyOldPassword(String password) {
		// The network is checked before any dialog is shown, so when offline the only change on
		// screen is the toast.
		if (!NetUtil.isNetworkAvailable(app)) {
			showToastResId(R.string.network_is_not_available);
		} else {
			showProgressDialog();
			HashMap<String, Object> params = new HashMap<String, Object>();
			try {
				// Only the MD5 digest is sent. If hashing throws, the trace is printed and the
				// request still goes out without a tradepassword entry.
				params.put("tradepassword", Md5Util.md5(password));
			} catch (Exception e) {
				e.printStackTrace();
			}
			params.put("type", "0");
			// The user id comes from the user info held by the app object and is sent under the
			// key id, together with type 0.
			params.put("id", app.getUserInfo().uId);

			sendRequest(RequestFactory.getInstance().buildRequest(params, new SubBaseResponseParser(),
					ServerInterfaceDefinition.OPT_GET_OPT_VERIFY_OLD_PWD), new RequestTask.ResultCallback<SubBaseResponse>() {
				@Override
				public void onResult(SubBaseResponse result, String error) {
					dismissProgressDialog();
					// A null result is reported with the generic network error string, and the
					// error text is not shown.
					if (result != null) {
						if (result.code == 0) {
							//验证成功了，进入下一步，写入新密码的界面
							IntentHelper.startActivity(ResetPWDActivity.this, ResetNewPWDActivity.class);	
						} else {
							// show error message
							showToast(result.msg);
						}
					} else {
						showToastResId(R.string.network_request_error);
					}
				}
			});

		}
	}

}
