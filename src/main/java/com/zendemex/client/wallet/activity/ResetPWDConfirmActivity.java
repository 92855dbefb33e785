/*
 * Confirm step for a new payment password: loadData takes the first entry from the launching
 * intent, and when the second entry reaches six characters the two are compared. A match calls
 * requestResetPassword, which hashes the password and posts it to the reset endpoint; a mismatch
 * shows a toast. requestResetPassword is static and takes the calling activity as a parameter, so
 * the set-password confirm screen reuses it with its own success text.
 */
package com.zendemex.client.wallet.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.util.Md5Util;
import com.zendemex.client.util.NetUtil;

import java.util.HashMap;

import api.parse.SubBaseResponseParser;

public class ResetPWDConfirmActivity extends BaseActivity{

	@ViewInject(R.id.titleview)
	private TitleView titleView;

	@ViewInject(R.id.password_text)
	private TextView passwordText;
	
	
	//获取前一次的密码数据为了，验证用户输入的密码是否与前一次一致
	private String newPassword;
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_reset_confirm_pwd);
	}

	@Override
	public void loadData() {
		// This screen expects to be started with a "bundle" extra holding newpwd. Without it,
		// bundle is null and this line throws.
		Bundle bundle =getIntent().getBundleExtra("bundle");
		newPassword = bundle.getString("newpwd");
	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle("设置支付密码");
		passwordText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() == 6) {
					// 进入，验证用户输入的密码是否一致，一致就上传
					if (newPassword.equals(s.toString())) {
						requestResetPassword(ResetPWDConfirmActivity.this, newPassword, "修改成功");
					}else{
						showToast("密码不一致");
					}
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
	 * 请求修改密码api;设置和找回支付密码的确认页也用它,成功时提示 success
	 */
	static void requestResetPassword(final BaseActivity activity, String newPassword, final String success) {
		if (!NetUtil.isNetworkAvailable(activity)) {
			activity.showToastResId(R.string.network_is_not_available);
		} else {
			// A static method has no screen of its own, so the dialog and every toast go through
			// the activity passed in.
			activity.showProgressDialog();
			HashMap<String, Object> params = new HashMap<String, Object>();
			try {
				// Only the MD5 digest is sent. If hashing throws, tradepassword is left out but
				// the request is still sent.
				params.put("tradepassword", Md5Util.md5(newPassword));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This request uses type 1 and the key userId, and it reads the user through
			// SoftApplication.instance rather than an activity field.
			params.put("type", "1");
			params.put("userId", SoftApplication.instance.getUserInfo().uId);

			activity.sendRequest(RequestFactory.getInstance().buildRequest(params, new SubBaseResponseParser(),
					ServerInterfaceDefinition.OPT_GET_RESET_PWD), new RequestTask.ResultCallback<SubBaseResponse>() {
				@Override
				public void onResult(SubBaseResponse result, String error) {
					activity.dismissProgressDialog();
					if (result != null) {
						// On success only the caller's text is shown, and the screen stays open.
						if (result.code == 0) {
							//修改密码成功了
							activity.showToast(success);
							
							
						} else {
							// show error message
							activity.showToast(result.msg);
						}
					} else {
						activity.showToastResId(R.string.network_request_error);
					}
				}
			});

		}
	
	}

}
