/*
 * Shows the settings menu and dispatches each row tap in onClickEvent: change password, version
 * check, feedback (login required) and logout. onResume shows the logout button only while
 * app.isLoggedIn() is true. Logout first signs out of the EMClient chat session. Only its success
 * callback clears the stored user data, the saved login flag and uid, and the static user info,
 * then closes the screen.
 */
package com.zendemex.client.setting.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import location.AppPreferences;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.common.utils.UpdateVersion;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.login.db.UserInfoDao;
import com.zendemex.client.util.IntentHelper;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

	@ViewInject(R.id.titleview)
	private TitleView titleView;
	@ViewInject(R.id.rl_modify_password)
	private RelativeLayout modifyPasswordLayout;// 修改密码
	@ViewInject(R.id.rl_version_update)
	private RelativeLayout versionUpdateLayout;// 版本更新
	@ViewInject(R.id.tv_version)
	private TextView versionText;// 版本名
	@ViewInject(R.id.rl_problem_feedback)
	private RelativeLayout problemFeedbackLayout;
	@ViewInject(R.id.loginout_button)
	private Button logoutButton;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_setting);
	}

	@Override
	public void beforeInitView() {

	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.setting_title);

		versionText.setText(app.getVersionName());
		modifyPasswordLayout.setOnClickListener(this);
		versionUpdateLayout.setOnClickListener(this);
		problemFeedbackLayout.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
	}

	@Override
	public void afterInitView() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked in onResume, not initView, so the button follows a login or logout made on
		// another screen before the user returns here.
		if (!app.isLoggedIn()) {
			logoutButton.setVisibility(View.GONE);
		} else {
			logoutButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.rl_modify_password:// 修改密码
			IntentHelper.startActivity(this, ModifyPasswordActivity.class);
			break;
		case R.id.rl_version_update:// 版本更新
			// A new UpdateVersion is built on each tap; its listener shows the same notice toast
			// whenever the check finishes.
			UpdateVersion update = new UpdateVersion(this);
			update.setOnUpdateCheckListener(new UpdateVersion.OnUpdateCheckListener() {

				@Override
				public void onCheckFinished() {
					showToast(R.string.update_version_notice);
				}
			});
			update.checkUpdate();
			break;
		case R.id.rl_problem_feedback:// 问题反馈
			// Without a login, LoginActivity opens and the method returns, because the feedback
			// screen reads the user's uid.
			if (!app.isLoggedIn()) {
				IntentHelper.startActivity(this, LoginActivity.class);
				return;
			}
			IntentHelper.startActivity(this, ProblemFeedbackActivity.class);
			break;
		case R.id.loginout_button:// 退出登录
			clickUtil.filter(v);
			EMClient.getInstance().logout(false, new EMCallBack() {
				@Override
				public void onSuccess() {
					// Local state is cleared only after the chat logout succeeds; on error the
					// user stays logged in and sees only a toast.
					app.loginRequired = true;
					
					UserInfoDao mUserInfoDao = UserInfoDao
							.getInstance(getApplicationContext());
					// A DbException is only printed, so the preferences and static user info below
					// are still cleared if the database wipe fails.
					try {
						// 删除用户信息
						mUserInfoDao.clearUserInfo();
						mUserInfoDao.clearWantBuyCarList();
						
						
					} catch (DbException e) {
						e.printStackTrace();
					}

					AppPreferences.getInstance(getApplicationContext())
					.saveLogin(false);
					AppPreferences.getInstance(getApplicationContext())
							.saveUId("");
					// With the login flag saved as false and the uid saved as empty, no user data
					// is left in memory or preferences.
					SoftApplication.userInfo = null;
					finish();
				}

				@Override
				public void onProgress(int progress, String status) {

				}

				@Override
				public void onError(int code, String message) {
					showToast("退出失败，请稍后重试");
				}
			});
			break;
		default:
			break;
		}
	}
}
