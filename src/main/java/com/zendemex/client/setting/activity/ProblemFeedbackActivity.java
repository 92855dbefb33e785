/*
 * Lets a logged-in user type a problem report and send it to the server. initView routes taps on
 * the confirm text to onClickEvent, which calls submitFeedback. That method checks the network and
 * the trimmed text, builds the request parameters and passes them to executeRequest with a
 * callback. A code of 0 shows the server's message and closes the screen; any other result only
 * reaches the file log.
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
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;

import java.util.HashMap;

/**
 * 问题反馈
 */
public class ProblemFeedbackActivity extends BaseActivity {

	@ViewInject(R.id.titleview)
	private TitleView titleView;
	@ViewInject(R.id.et_feedback)
	private EditText feedbackEdit;// 意见反馈编辑框
	@ViewInject(R.id.tv_feedback_confirm)
	private TextView confirmText;// 确认

	private static String TAG = "ProblemFeedbackActivity";

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_problem_feedback);
	}

	@Override
	public void beforeInitView() {

	}

	@Override
	public void initView() {
		// Fills the @ViewInject fields, so it must come before the lines below, which dereference
		// them.
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.setting_problem_feedback);
		confirmText.setOnClickListener(this);
	}

	@Override
	public void afterInitView() {

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_feedback_confirm:// 确认
			submitFeedback();
			break;

		default:
			break;
		}
	}

	private void submitFeedback() {
		if (!NetUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_is_not_available);
			return;
		}

		// Trimming means text of only spaces counts as empty and is rejected with a toast instead
		// of being sent.
		String feedBackContent = feedbackEdit.getText().toString().trim();
		if (StringChecks.isEmpty(feedBackContent)) {
			showToast(R.string.feedback);
			return;
		}

		// Needs a logged-in user, because it reads the uid from the app's user info;
		// SettingActivity sends users who are not logged in to LoginActivity instead.
		String uId = app.getUserInfo().uId;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uId", uId);
		params.put("content", feedBackContent);
		params.put("type", "0");
		executeRequest(RequestFactory.getInstance().buildRequest(params,
				new SubBaseResponseParser(),
				ServerInterfaceDefinition.OPT_ADD_PROBLEM),
				new RequestTask.ResultCallback<SubBaseResponse>() {
			@Override
			public void onResult(SubBaseResponse response, String msg) {

				if (response != null) {
					if (response.code == 0) {

						showToast(response.msg);
						// finish only schedules the close, so the log line after it still runs.
						finish();
						FileLogger.log(TAG, Log.INFO, "反馈问题成功");

					} else {// 失败

						// On a nonzero code the screen stays open with the typed text and the user
						// sees nothing; only the code and message are logged.
						FileLogger.log(TAG, Log.INFO,
								getString(R.string.network_request_code)
										+ response.code);
						FileLogger.log(TAG, Log.INFO,
								getString(R.string.network_request_msg)
										+ response.msg);
					}
				} else {// 返回空值
					FileLogger.log(TAG, Log.INFO,
							getString(R.string.network_request_error));
				}

			}
		});
	}
}
