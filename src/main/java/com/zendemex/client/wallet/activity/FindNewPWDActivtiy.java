/*
 * First step of setting a six-digit payment password: once the field holds six characters, they
 * are passed under "newpwd" to FindConfirmPWDActivity, which uses the same layout to ask for them
 * again. Nothing else is checked here, so any six characters move on.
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
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.util.IntentHelper;

public class FindNewPWDActivtiy extends BaseActivity {

	@ViewInject(R.id.titleview)
	private TitleView titleView;
	@ViewInject(R.id.password_text)
	private TextView passwordText;  //输入文本框

	@Override
	public void initLayout() {
		setContentView(R.layout.activtiy_reset_newpwd);
	}

	@Override
	public void initData() {
	}

	@Override
	public void initViews() {
		ViewUtils.inject(this);
		//titleview
		titleView.setTitleLeft(true);
		titleView.setTitle("设置支付密码");
		
		//监听密码框输入内容
		passwordText.addTextChangedListener(new TextWatcher() {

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
				//判断输入长度是否是六位
				if(s.toString().length() == 6){
					Bundle bundle = new Bundle();
					bundle.putString("newpwd", s.toString());
					IntentHelper.startActivityWithBundle(FindNewPWDActivtiy.this, FindConfirmPWDActivity.class, bundle);
				}
			}
		});
	}

	@Override
	public void loadData() {

	}

	@Override
	public void onClickEvent(View v) {


	}

}
