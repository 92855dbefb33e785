/*
 * Shows a form where the user enters an invitation code, then returns it to the caller. Tapping
 * the title bar's right-hand action puts the trimmed input into the result Intent under
 * "inviteCode", sets RESULT_OK and closes the screen.
 */
package com.zendemex.client.login.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;

public class LoginInvitationActivity extends BaseActivity {

	@ViewInject(R.id.titleview)
	private TitleView titleView;

	@ViewInject(R.id.et_home_search)
	private EditText inviteCodeInput;

	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_add_invitation);
	}

	@Override
	public void initParams() {
	}

	@Override
	public void initViews() {
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle("邀请者的美美身份证");
		titleView.setTitleRight(true);
		titleView.setRightContent("保存", 40.0F);
		// The code is read only at tap time; an empty field still returns RESULT_OK with an empty
		// string.
		titleView.setOnTitleRightListener(new TitleView.TitleRightListener() {
			@Override
			public void onRightClick() {
				Intent intent = new Intent();
				intent.putExtra("inviteCode", inviteCodeInput.getText()
						.toString().trim());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void initData() {		
	}

	@Override
	public void onClickEvent(View v) {
	}
}
