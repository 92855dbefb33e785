/*
 * Lets the signed-in user change the password and shows the account's telephone for reference. The
 * title bar's right button starts submitPasswordChange, which checks the fields in a fixed order,
 * hashes the old and new passwords with Md5Util, and sends them with the user id. A progress
 * dialog covers the request until the callback, and success closes the screen.
 */
package com.zendemex.client.setting.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import api.parse.SubBaseResponseParser;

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
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.Md5Util;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;

import java.util.HashMap;

/**
 * 修改密码页面
 *
 */
public class ModifyPasswordActivity extends BaseActivity {

	@ViewInject(R.id.titleview)
	private TitleView titleView;
	@ViewInject(R.id.et_old_password)
	private EditText oldPasswordView;
	@ViewInject(R.id.et_new_password)
	private EditText newPasswordView;
	@ViewInject(R.id.et_rnew_password)
	private EditText repeatPasswordView;
	@ViewInject(R.id.tv_textview02)
	private TextView telephoneView;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_modify_password);
	}

	@Override
	public void initVariables() {

	}

	@Override
	public void initViews() {

		ViewUtils.inject(this);

		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.setting_modify_password);
		// The right title button is the only submit control; onClickEvent handles nothing.
		titleView.setTitleRight(true);
		titleView.setRightContent(R.string.submit,
				getResources().getDimension(R.dimen.font3));
		titleView.setOnTitleRightListener(new TitleView.TitleRightListener() {

			@Override
			public void onRightClick() {

				submitPasswordChange();
			}
		});
		
		telephoneView.setText(app.getUserInfo().telephone);

	}

	@Override
	public void loadData() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	/**
	 * 提交密码修改
	 */
	private void submitPasswordChange() {
		if (!NetUtil.isNetworkAvailable(this)) {
			showToastResId(R.string.network_is_not_available);
		} else {
			String uid = app.getUserInfo().uId;
			// All three fields are trimmed, so leading and trailing spaces never count as part of
			// a password.
			String oldPassword = oldPasswordView.getText().toString().trim();
			String newPassword = newPasswordView.getText().toString().trim();
			String rnewPassword = repeatPasswordView.getText().toString()
					.trim();
			// Only the first failing check shows its message, e.g. a five-character new password
			// shows less_password even if the repeat also differs.
			if (StringChecks.isEmpty(oldPassword)) {
				showToastResId(R.string.input_old_password);
			} else if (StringChecks.isEmpty(newPassword)) {
				showToastResId(R.string.input_new_password);
			} else if (newPassword.length() < 6) {
				// Reached when the trimmed new password has fewer than six characters.
				showToastResId(R.string.less_password);
			} else if (!newPassword.equals(rnewPassword)) {
				// The repeat field, also trimmed, must equal the new password exactly, case
				// included.
				showToastResId(R.string.new_rnew_password);
			} else {
				HashMap<String, Object> parameterMap = new HashMap<String, Object>();
				// The user id goes under "id" here, not under "uId" as in the invite requests.
				parameterMap.put("id", uid);
				// If hashing throws, the exception is only printed; the map then lacks one or both
				// password keys, and the request below is still sent.
				try {
					parameterMap.put("password", Md5Util.md5(oldPassword));
					parameterMap.put("newpassword", Md5Util.md5(newPassword));
				} catch (Exception e) {
					e.printStackTrace();
				}
				SubBaseResponseParser parser = new SubBaseResponseParser();
				RequestData requestData = RequestFactory.getInstance()
						.buildRequest(parameterMap, parser,
								ServerInterfaceDefinition.OPT_MODIFY_PASSWORD);
				// Shown just before sending and dismissed first thing in the callback, whatever
				// the outcome.
				showProgressDialog();
				sendRequest(requestData, new RequestTask.ResultCallback<SubBaseResponse>() {

					@Override
					public void onResult(SubBaseResponse result, String errorMsg) {
						dismissProgressDialog();
						if (result != null) {
							// The server msg is shown for success and failure alike; only code 0
							// closes the screen.
							showToast(result.msg);
							if (result.code == 0) {
								finish();
							} else {
								FileLogger
										.log("ModifyPasswordActivity",
												Log.INFO,
												getString(R.string.network_request_code)
														+ result.code);
								FileLogger
										.log("ModifyPasswordActivity",
												Log.INFO,
												getString(R.string.network_request_msg)
														+ result.msg);
							}
						} else {
							// A null result dismisses the dialog and is logged, with no toast.
							FileLogger
									.log("ModifyPasswordActivity", Log.INFO,
											getString(R.string.network_request_error));
						}
					}
				});
			}
		}
	}
}
