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

public class SetPWDConfirmActivity extends BaseActivity{
	
	@ViewInject(R.id.titleview)
	private TitleView titleView;

	@ViewInject(R.id.password_text)
	private TextView passwordText;
	
	@Override
	public void initLayout() {
		setContentView(R.layout.activity_set_pwd);
	}

	@Override
	public void loadData() {
		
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
					// 输入完成，携带密码打开本页面
					Bundle bundle = new Bundle();
					bundle.putString("newpwd", s.toString());
					IntentHelper.startActivityWithBundle(SetPWDConfirmActivity.this, SetPWDConfirmActivity.class, bundle);
					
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
