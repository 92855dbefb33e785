/*
 * Confirm step when setting a payment password: the first entry comes from the launching intent. A
 * matching second entry of six characters is sent through
 * ResetPWDConfirmActivity.requestResetPassword, with the set-success string as its message. A
 * mismatch only shows a toast and leaves the screen open.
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

public class SetPWDConfirmActivity extends BaseActivity{
	
	@ViewInject(R.id.titleview)
	private TitleView titleView;

	@ViewInject(R.id.password_text)
	private TextView passwordText;

	//设置密码页面输入的密码，验证两次输入是否一致
	private String newPassword;
	
	@Override
	public void initLayout() {
		// This reuses the layout of SetPWDActivity, so titleview and password_text resolve to the
		// same view ids.
		setContentView(R.layout.activity_set_pwd);
	}

	@Override
	public void loadData() {
		// This throws if the intent lacks the "bundle" extra, because getBundleExtra then returns
		// null.
		newPassword = getIntent().getBundleExtra("bundle").getString("newpwd");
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
				if (s.toString().length()==6) {
					// 输入完成，与第一次的密码一致就上传
					if (newPassword.equals(s.toString())) {
						// The request runs under this activity, which receives the progress dialog
						// and the result toast.
						ResetPWDConfirmActivity.requestResetPassword(SetPWDConfirmActivity.this, newPassword, getString(R.string.str_set_psd_success));
					} else {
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

}
