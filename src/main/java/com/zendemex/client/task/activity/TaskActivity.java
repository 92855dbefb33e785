/*
 * Shows the user's points and today's sign-in state, and turns button taps into server requests:
 * sign in, claim a task reward, or start a share whose success earns share points. initData must
 * run before initViews, because initViews registers a listener on the share sender that initData
 * builds. Each request first checks the network, then sends the user's uId with a response parser,
 * and handles the reply in a callback that logs a non-zero code and its message through FileLogger
 * at level 4. Two fields carry state between callbacks: signBean, from the latest successful list
 * or sign reply, and shareType, the channel of the last share started.
 */
package com.zendemex.client.task.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.parse.SubBaseResponseParser;
import app.sign.SignResponseParser;
import callback.ShareListener;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.share.ShareContentFactory;
import com.zendemex.client.setting.activity.ChoiceFriendsActivity;
import com.zendemex.client.share.ShareSdkSender;
import com.zendemex.client.task.adapter.TaskAdapter;
import com.zendemex.client.task.bean.SignBean;
import com.zendemex.client.task.bean.TaskActivityListBean;
import com.zendemex.client.task.bean.TaskListBean;
import com.zendemex.client.task.response.SignResponse;
import com.zendemex.client.util.AppInstallChecker;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 任务中心
 */
public class TaskActivity extends BaseActivity {
	// view
	@ViewInject(R.id.titleview)
	private TitleView titleView;
	@ViewInject(R.id.loading)
	private LinearLayout loadingLayout;
	@ViewInject(R.id.tv_my_integral)
	private TextView integralText;
	@ViewInject(R.id.tv_mmsj_get_points)
	private TextView getPointsText;
	@ViewInject(R.id.tv_sign)
	private TextView signText;
	@ViewInject(R.id.tv_wechat)
	private TextView wechatText;
	@ViewInject(R.id.tv_qqzone)
	private TextView qqZoneText;
	@ViewInject(R.id.tv_sinaweibo)
	private TextView sinaWeiboText;
	@ViewInject(R.id.tv_mobile_communication_record)
	private TextView mobileRecordText;

	@ViewInject(R.id.tv_wechatmoments)
	private TextView wechatMomentsText;

	@ViewInject(R.id.tv_qq)
	private TextView qqText;

	// data
	private ShareSdkSender shareHelper;// 分享对象
	/**
	 * Two separate adapters, each with its own reward listener below that casts the clicked item
	 * to a different bean type.
	 */
	private TaskAdapter activityAdapter, taskListAdapter;// 任务列表适配器
	/**
	 * Null until a list or sign request succeeds; while it is null, tapping the sign button always
	 * sends a sign request.
	 */
	private SignBean signBean;// 签到对象
	/**
	 * Set just before each share starts and read in the share success callback, so points go to
	 * the channel of the most recent share: 0 for WeChat Moments, 1 for Qzone, 2 for Sina Weibo, 3
	 * for WeChat, 4 for QQ.
	 */
	private String shareType;// 分享者渠道

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_task);
	}

	@Override
	public void initData() {
		activityAdapter = new TaskAdapter(this);
		taskListAdapter = new TaskAdapter(this);
		shareHelper = new ShareSdkSender(this,
				new ShareContentFactory().downloadContentWithSloganTitle());
	}

	@Override
	public void initViews() {
		// Must run before any injected view below is used, since the @ViewInject fields stay null
		// until then.
		ViewUtils.inject(this);
		// 头部导航
		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.task_title);

		signText.setOnClickListener(this);
		getPointsText.setOnClickListener(this);
		wechatText.setOnClickListener(this);
		qqZoneText.setOnClickListener(this);
		sinaWeiboText.setOnClickListener(this);
		mobileRecordText.setOnClickListener(this);

		wechatMomentsText.setOnClickListener(this);
		qqText.setOnClickListener(this);

		// The item passed in comes from this adapter's own rows, so this adapter must hold
		// TaskActivityListBean items or the cast throws ClassCastException.
		activityAdapter
				.setOnRewardListener(new TaskAdapter.OnRewardListener<Serializable>() {

					@Override
					public void onReward(Serializable item) {
						TaskActivityListBean bean = (TaskActivityListBean) item;
						// flag decides whether the reward can be claimed; when it is false no
						// request is sent and only a toast is shown.
						if (bean.flag) {
							completeTask(bean.id);
						} else {
							showToastById(R.string.task_no_get_score);
						}
					}
				});
		taskListAdapter
				.setOnRewardListener(new TaskAdapter.OnRewardListener<Serializable>() {

					@Override
					public void onReward(Serializable item) {
						// Same rule as above, but this adapter's rows must be TaskListBean items.
						TaskListBean bean = (TaskListBean) item;
						if (bean.flag) {
							completeTask(bean.id);
						} else {
							showToastById(R.string.task_no_get_score);
						}
					}
				});
		// Only success is handled; it feeds addShareScore with the channel stored in shareType
		// when the share button was tapped.
		shareHelper.setResultListener(new ShareListener() {

			@Override
			public void onShareSuccess() {
				addShareScore(shareType);
			}
		});
	}

	@Override
	public void loadData() {
		// Hidden again in the list response callback, whatever the result, or at once when there
		// is no network.
		loadingLayout.setVisibility(View.VISIBLE);
		loadTaskList();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.tv_sign:
			// Only an isSign of exactly "1" blocks a new request; a null signBean or any other
			// value sends one and leaves the answer to the server.
			if (signBean != null && "1".equals(signBean.isSign)) {
				showToastById(R.string.task_sign_abtn_click);
			} else {
				requestSign();// 签到
			}
			break;
		case R.id.tv_mmsj_get_points:
			showToast("积分商城活动已结束");
			break;
		case R.id.tv_wechat:
			// The share starts only when the app is installed; otherwise shareType keeps its
			// earlier value.
			if (AppInstallChecker.isWechatInstalled(TaskActivity.this)) {
				shareType = "3";
				shareHelper.shareToWechat();
			} else {
				showToastById(R.string.share_wechat_not_logged_in);
			}
			break;
		case R.id.tv_qqzone:
			if (AppInstallChecker.isQQInstalled(TaskActivity.this)) {
				shareType = "1";
				shareHelper.shareToQzone();
			} else {
				showToastById(R.string.share_QQzone_not_logged_in);
			}
			break;
		case R.id.tv_sinaweibo:
			// Unlike the other channels, no install check is made before sharing to Sina Weibo.
			shareType = "2";
			shareHelper.shareToSinaWeibo();
			break;
		case R.id.tv_wechatmoments:
			if (AppInstallChecker.isWechatInstalled(TaskActivity.this)) {
				shareType = "0";
				shareHelper.shareToWechatMoments();
			} else {
				showToastById(R.string.share_wechat_not_logged_in);
			}
			break;
		case R.id.tv_qq:
			if (AppInstallChecker.isQQInstalled(TaskActivity.this)) {
				shareType = "4";
				shareHelper.shareToQq();
			} else {
				showToastById(R.string.share_QQ_not_logged_in);
			}
			break;
		case R.id.tv_mobile_communication_record:
			// Opens the friends picker; no points request is sent from here.
			IntentHelper.startActivity(this, ChoiceFriendsActivity.class);
			break;
		}
	}

	// 加载任务和活动列表
	private void loadTaskList() {
		// 无网络
		if (!NetUtil.isNetworkAvailable(this)) {
			loadingLayout.setVisibility(View.GONE);
			showToastById(R.string.network_is_not_available);
			return;
		}
		String uId = app.getUserInfo().uId;
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uId", uId);
		param.put("type", "0");
		// The list endpoint is read with SignResponseParser, so the reply is a SignResponse whose
		// signBean carries both the points and the sign-in state.
		sendRequest(RequestFactory.getInstance().buildRequest(param,
				new SignResponseParser(),
				ServerInterfaceDefinition.OPT_GET_TASK_REWARD_LIST),
				new RequestTask.ResultCallback<SignResponse>() {

			@Override
			public void onResult(SignResponse result, String desc) {
				loadingLayout.setVisibility(View.GONE);
				if (null != result) {
					if (result.code == 0) {// 请求成功
						// Stored so later taps on the sign button can check isSign without a new
						// request.
						signBean = result.signBean;
						// 我的积分
						integralText.setText(String
								.valueOf(signBean.integral));
						// Every value other than "0" is shown as already signed; for example "1"
						// gives the gray button with the signed-in label.
						if ("0".equals(signBean.isSign)) {// 未签到
							signText.setBackgroundResource(R.drawable.shape_bg_radius_white);
							signText.setText(R.string.task_sign_btn);// 签到
						} else {
							signText.setBackgroundResource(R.drawable.shape_bg_radius_gray);
							signText.setText(R.string.task_sign_abtn);// 今天已签到
						}
					} else {// 请求出现错误码
						FileLogger
								.log("TaskActivity", 4,
										getResources().getString(
												R.string.network_request_code)
												+ result.code);
						FileLogger
								.log("TaskActivity", 4,
										getResources().getString(
												R.string.network_request_msg)
												+ result.msg);
					}

				} else {
					// A null result means no parsed reply; only a log line is written and the
					// screen keeps its current values.
					FileLogger.log("TaskActivity", 4,
							getResources().getString(
									R.string.network_request_error));
				}
			}
		});
	}

	// 请求签到
	private void requestSign() {
		// 无网络
		if (!NetUtil.isNetworkAvailable(this)) {
			showToastById(R.string.network_is_not_available);
			return;
		}
		String uId = app.getUserInfo().uId;
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uId", uId);
		param.put("type", "0");
		sendRequest(RequestFactory.getInstance().buildRequest(param,
				new SignResponseParser(),
				ServerInterfaceDefinition.OPT_GET_TAST_SIGN),
				new RequestTask.ResultCallback<SignResponse>() {

			@Override
			public void onResult(SignResponse result, String desc) {
				if (null != result) {
					// The server message is shown for both success and error codes.
					showToast(result.msg);
					if (result.code == 0) {// 请求成功
						signBean = result.signBean;
						// 我的积分
						integralText.setText(String
								.valueOf(result.signBean.integral));
						if ("0".equals(signBean.isSign)) {// 未签到
							signText.setBackgroundResource(R.drawable.shape_bg_radius_white);
							signText.setText(R.string.task_sign_btn);// 签到
							// Unlike the list reply, this path also sets the text color: black on
							// the white button, white on the gray one.
							signText.setTextColor(getResources().getColor(
									R.color.mm_font_black));
						} else {
							signText.setBackgroundResource(R.drawable.shape_bg_radius_gray);
							signText.setText(R.string.task_sign_abtn);
							signText.setTextColor(getResources().getColor(
									R.color.mm_font_white));
						}
					} else {// 请求出现错误码
						FileLogger
								.log("TaskActivity", 4,
										getResources().getString(
												R.string.network_request_code)
												+ result.code);
						FileLogger
								.log("TaskActivity", 4,
										getResources().getString(
												R.string.network_request_msg)
												+ result.msg);
					}

				} else {
					FileLogger.log("TaskActivity", 4,
							getResources().getString(
									R.string.network_request_error));
				}
			}
		});
	}

	// 完成任务，获取积分
	private void completeTask(String taskId) {
		// 无网络
		if (!NetUtil.isNetworkAvailable(this)) {
			showToastById(R.string.network_is_not_available);
			return;
		}
		String uId = app.getUserInfo().uId;
		HashMap<String, Object> param = new HashMap<String, Object>();
		// This endpoint takes the user id under the key userId, not uId as the other requests here
		// do.
		param.put("userId", uId);
		param.put("taskId", taskId);
		sendRequest(RequestFactory.getInstance().buildRequest(param,
				new SubBaseResponseParser(), ServerInterfaceDefinition.OPT_GET_COMPLETE_TASK),
				new RequestTask.ResultCallback<SubBaseResponse>() {

			@Override
			public void onResult(SubBaseResponse result, String desc) {
				if (null != result) {
					// Only the server message is shown; the points label is not refreshed after a
					// reward is claimed.
					showToast(result.msg);
					if (result.code != 0) {// 请求出现错误码
						FileLogger
								.log("TaskActivity", 4,
										getResources().getString(
												R.string.network_request_code)
												+ result.code);
						FileLogger
								.log("TaskActivity", 4,
										getResources().getString(
												R.string.network_request_msg)
												+ result.msg);
					}

				} else {
					FileLogger.log("TaskActivity", 4,
							getResources().getString(
									R.string.network_request_error));
				}
			}
		});
	}

	// 增加分享积分
	private void addShareScore(String shareType) {
		// 无网络
		if (!NetUtil.isNetworkAvailable(this)) {
			showToastById(R.string.network_is_not_available);
			return;
		}
		String uId = app.getUserInfo().uId;
		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("uId", uId);
		param.put("type", "0");
		// The value is the shareType field as it stood when the share succeeded, sent next to type
		// "0".
		param.put("sharetype", shareType);
		sendRequest(RequestFactory.getInstance().buildRequest(param,
				new SignResponseParser(), ServerInterfaceDefinition.OPT_ADD_SHARE_SCORE),
				new RequestTask.ResultCallback<SignResponse>() {

			@Override
			public void onResult(SignResponse result, String desc) {
				if (null != result) {
					if (result.code == 0) {// 请求成功
						// On success only the points label changes; signBean and the sign button
						// stay as they were.
						integralText.setText(String.valueOf(result.signBean.integral));
					} else {// 请求出现错误码
						FileLogger
								.log("TaskActivity", 4,
										getResources().getString(
												R.string.network_request_code)
												+ result.code);
						FileLogger
								.log("TaskActivity", 4,
										getResources().getString(
												R.string.network_request_msg)
												+ result.msg);
					}

				} else {
					FileLogger.log("TaskActivity", 4,
							getResources().getString(
									R.string.network_request_error));
				}
			}
		});
	}
}
