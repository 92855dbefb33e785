/*
 * Runs the phone-and-code login screen. The user requests an SMS code, which an SMS receiver can
 * fill in automatically, then submits phone and code to the server. On a zero-code reply, the
 * user's isnormal status decides the path. "-2" and "1" are stopped. Other values are logged into
 * the Hyphenate chat client, have their profile saved to preferences and the local database, then
 * go to profile completion ("-1") or back to the caller with RESULT_OK ("0"). A one-second Timer
 * and the static CountdownHandler lock the code button for sixty seconds, and onDestroy
 * unregisters the receiver and cancels the timer.
 */
package com.zendemex.client.login.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.parse.SubBaseResponseParser;
import login.parse.UserInfoParser;
import location.AppPreferences;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.agreement.AgreementActivity;
import com.zendemex.client.chat.ChatManager;
import com.zendemex.client.chat.bean.UserBean;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask.ResultCallback;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.login.db.UserInfoDao;
import com.zendemex.client.login.response.UserInfoResponse;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.PhoneFormatUtil;
import com.zendemex.client.util.StringChecks;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity {

	private static String TAG = "LoginActivity";

	@ViewInject(R.id.loading)
	private LinearLayout loadingLayout;
	/** 登录的button */
	@ViewInject(R.id.tv_login)
	private TextView loginButton;

	/** 用户名输入框 */
	@ViewInject(R.id.et_username)
	private EditText usernameInput;

	/** 验证码的edittext */
	@ViewInject(R.id.et_identifying_code)
	private EditText identifyingCodeInput;

	/** 用户协议的TextView */
	@ViewInject(R.id.user_agreement)
	private TextView userAgreementLink;

	/** 获取验证码的button */
	@ViewInject(R.id.tv_identifying_code)
	private TextView identifyingCodeButton;

	/**
	 * Set from the login response before the chat login starts, and read again inside the
	 * chat-login callback.
	 */
	private UserInfoBean userInfo;

	/** Handler变量 */
	private CountdownHandler handler;

	/** 统计时间 */
	private int countdown;

	/** 定时器 */
	private Timer timer;

	/** 倒计时起始值 */
	private final int timeout = 300;

	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_login);
		setTitleBarVisible(false);
	}

	@Override
	public void initParams() {
	}

	@Override
	public void initViews() {
		ViewUtils.inject(this);
		// title_left is looked up directly rather than injected; tapping it closes the screen.
		findViewById(R.id.title_left).setOnClickListener(this);
		loginButton.setOnClickListener(this);
		userAgreementLink.setOnClickListener(this);
		identifyingCodeButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Created before the receiver is registered, because the receiver posts code messages to
		// it.
		handler = new CountdownHandler(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(smsReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onClickEvent(View v) {
		// A new Bundle is built on every click, but only the agreement branch fills it.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.tv_login:
			// Passes the trimmed phone and code. login2 validates only the phone, so an empty code
			// is still sent to the server.
			login2(usernameInput.getText().toString().trim(),identifyingCodeInput.getText().toString().trim());
			break;
		case R.id.user_agreement:
			bundle.clear();
			bundle.putString("title", getString(R.string.user_agreement));
			// The agreement page URL is the value of app.getDeviceToken() with the page file name
			// appended.
			bundle.putString("url", app.getDeviceToken() + "useragreement.html");
			IntentHelper.startActivityWithBundle(LoginActivity.this,AgreementActivity.class, bundle);
			break;
		case R.id.tv_identifying_code:
			// Disabled before the request so repeated taps do not send several code requests; the
			// reply callback re-enables it.
			identifyingCodeButton.setEnabled(false);
			requestIdentifyingCode();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends phone and SMS code to the login endpoint and shows the loading overlay. The reply is
	 * handled in three stages: server result, account status check, then chat-client login.
	 */
	private void login2(String phone, String code) {
		if (!NetUtil.isNetworkAvailable(LoginActivity.this)) {
			showToastById(R.string.network_is_not_available);
			return;
		}
		if (StringChecks.isEmpty(phone)) {
			showToastById(R.string.telephone_empty);
		} else if (!PhoneFormatUtil.isPhoneNumber(phone)) {
			showToastById(R.string.telephone_format);
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("telephone", phone);
			// The SMS code travels under the key registerCode for this request.
			params.put("registerCode", code);
			RequestData data = RequestFactory
					.getInstance()
					.buildRequest(
							params,
							new UserInfoParser(),ServerInterfaceDefinition.OPT_GET_LOGIN);
			loadingLayout.setVisibility(View.VISIBLE);
			sendRequest(data, new ResultCallback<UserInfoResponse>() {
				@Override
				public void onResult(UserInfoResponse result, String text) {
					// A null result or a non-zero code hides the overlay and shows a toast; only
					// code 0 continues.
					if (result != null) {
						if (result.code == 0) {
							userInfo = result.userInfoBean;
							// Status "-2" or "1" ends the attempt here, before any chat login or
							// local storage. The toast text depends on which of the two it is.
							if ("-2".equals(userInfo.isnormal) || "1".equals(userInfo.isnormal)) { // 未注册或已禁用:不登录
								loadingLayout.setVisibility(View.GONE);
								showToast("-2".equals(userInfo.isnormal) ? "该用户还没有注册" : "该用户已被禁用");
								return;
							}
							// Logs the returned uId into the Hyphenate chat client. All local
							// saving and navigation happen in onSuccess, so a chat-login failure
							// leaves nothing stored.
							EMClient.getInstance().login(userInfo.uId, "1234456", new EMCallBack(){

								@Override
								public void onSuccess() {
									// Marks the session as logged in and stores the uId in
									// preferences before the database and chat setup below.
									app.loginRequired = true;
									AppPreferences.getInstance(getApplicationContext()).saveLogin(true);
									AppPreferences.getInstance(getApplicationContext()).saveUId(userInfo.uId);
									UserInfoDao weichatUserDao = UserInfoDao.getInstance(getApplicationContext());
									// A database failure is printed and otherwise ignored, so the
									// login still goes ahead.
									try {
										weichatUserDao.saveUserInfo(userInfo);
										// The wanted-car list is saved only when present and
										// non-empty.
										if (userInfo.wantcar != null && userInfo.wantcar.size() > 0) {
											weichatUserDao.saveWantBuyCarList(userInfo.wantcar);
										}
									} catch (DbException e) {
										e.printStackTrace();
									}
									
									// Copies uId, name and photo into a UserBean and saves it
									// before ChatManager is set up.
									UserBean user = new UserBean();
									user.uId = userInfo.uId;
									user.nickName = userInfo.name;
									user.avatar = userInfo.photo;
									user.saveUser(user);

									ChatManager.getInstance().setupAfterLogin();
									ChatManager.getInstance().getProfileManager().refreshCurrentUser();
									
									// Loads groups and conversations into the chat client after
									// login; a failed nickname update is only logged.
									EMClient.getInstance().groupManager().loadAllGroups();
						            EMClient.getInstance().chatManager().loadAllConversations();
						            if(!EMClient.getInstance().updateCurrentUserNick(userInfo.name)) {
						            	Log.e("LoginActivity", "update current user nick fail");
						            }
								
									
									// Routes by status. "-1" opens profile completion without
									// finishing this screen; "0" returns RESULT_OK to the caller;
									// any other value stays here, with only the toast below.
									if("-1".equals(userInfo.isnormal)){ //跳转完善资料
										IntentHelper.startActivity(LoginActivity.this, PerfectInfoActivity.class);
									}else if("0".equals(userInfo.isnormal)){ //正常登陆
										setResult(RESULT_OK);
										finish();
									}
									
									// The toast and overlay updates are posted with runOnUiThread
									// rather than run directly in the chat callback.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											showToast(result.msg);
											loadingLayout.setVisibility(View.GONE);
										}
									});
								}

								@Override
								public void onError(int code, String error) {
									//环信登录失败
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											loadingLayout.setVisibility(View.GONE);
											showToast("登录失败");
										}
									});
								}

								@Override
								public void onProgress(int progress, String status) {
									
								}
								
							});
						} else {
							// Non-zero server code: the server message is shown on the UI thread,
							// then code and message are logged at level 4.
							runOnUiThread(new Runnable() {
	
								@Override
								public void run() {
									loadingLayout.setVisibility(View.GONE);
									showToast(result.msg);
								}
							});
	
							FileLogger.log(TAG, 4,
									getString(R.string.network_request_code)
											+ result.code);
							FileLogger
									.log(TAG, 4,
											getString(R.string.network_request_msg)
													+ result.msg);
						}
					} else {
						// No parsed result: hides the overlay, shows a generic failure toast and
						// logs a request error.
						loadingLayout.setVisibility(View.GONE);
						showToast("登录失败");
						FileLogger.log(TAG, 4,
								getString(R.string.network_request_error));
					}
				}
			});
		}
	}

	/**
	 * Asks the server to text a login code. Only the phone is validated, and the button is
	 * re-enabled whatever the reply.
	 */
	private void requestIdentifyingCode() {
		if (!NetUtil.isNetworkAvailable(LoginActivity.this)) {
			showToastById(R.string.network_is_not_available);
			return;
		}

		String username = usernameInput.getText().toString().trim();

		if (StringChecks.isEmpty(username)) {
			showToastById(R.string.telephone_empty);
		} else if (!PhoneFormatUtil.isPhoneNumber(username)) {
			showToastById(R.string.telephone_format);
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("telephone", username);
			RequestData data = RequestFactory
					.getInstance()
					.buildRequest(params,
							new SubBaseResponseParser(),
							ServerInterfaceDefinition.OPT_GET_LOGIN_CODE);
			sendRequest(data, new ResultCallback<SubBaseResponse>() {
				@Override
				public void onResult(SubBaseResponse result, String text) {
					// On success, startCountdown disables the button again straight after this.
					identifyingCodeButton.setEnabled(true);
					if (result != null) {
						showToast(result.msg);
						if (result.code == 0) {
							startCountdown();
						} else {
							FileLogger.log(
									TAG,
									4,
									getString(R.string.network_request_code)
											+ result.code);
							FileLogger.log(
									TAG,
									4,
									getString(R.string.network_request_msg)
											+ result.msg);
						}
					} else {
						FileLogger.log(TAG, 4,
								getString(R.string.network_request_error));
					}
				}
			});
		}
	}

	/**
	 * 重置获取验证码按钮
	 */
	public void resetIdentifyingCodeButton() {
		// Stops the ticks and restores the button with a resend label; called by the handler when
		// the countdown reaches zero.
		if (timer != null) {
			timer.cancel();
		}
		identifyingCodeButton.setClickable(true);
		identifyingCodeButton.setEnabled(true);
		identifyingCodeButton.setText("重新发送");
	}

	/**
	 * 开始计算验证码时间
	 */
	public void startCountdown() {
		// Each call starts a new Timer. The first tick comes after one second, then one arrives
		// every second.
		countdown = timeout;
		identifyingCodeButton.setClickable(false);
		identifyingCodeButton.setEnabled(false);
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = 1;

				// Sends the value before decrementing; the handler maps 300 to 60 seconds left and
				// 240 to zero.
				msg.obj = countdown--;
				handler.sendMessage(msg);
			}
		}, 1000, 1000);
	}

	/**
	 * 广播接收器,监听短信的获取
	 */
	BroadcastReceiver smsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each PDU is parsed on its own, so the app name and the code must be in the same
			// message part.
			Object[] pdus = (Object[]) intent.getExtras().get("pdus");
			for (Object obj : pdus) {
				SmsMessage sms = SmsMessage.createFromPdu((byte[]) obj);
				String sender = sms.getOriginatingAddress();
				String body = sms.getMessageBody();
				if (!TextUtils.isEmpty(sender)) {
					if (body.contains(LoginActivity.this
							.getString(R.string.app_name))) {
						// Code extraction is delegated to PhoneFormatUtil here.
						String identifyingCode = PhoneFormatUtil.extractVerificationCode(body);
						if (!TextUtils.isEmpty(identifyingCode)) {
							Message msg = new Message();
							msg.what = 2;
							msg.obj = identifyingCode;
							handler.sendMessage(msg);
						}
					}
				}
			}
		}
	};

	/**
	 * 处理倒计时和验证码填充的handler
	 */
	private static class CountdownHandler extends Handler {
		/**
		 * Weak, so pending timer or SMS messages do not keep a finished LoginActivity reachable;
		 * messages are ignored once it is collected.
		 */
		WeakReference<LoginActivity> activityRef;

		public CountdownHandler(LoginActivity activity) {
			activityRef = new WeakReference<LoginActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			LoginActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case 1:
					int second = 300;
					// Seconds left = posted value - 300 + 60. So 300 gives 60s, 241 gives 1s, and
					// 240 gives 0, which ends the countdown.
					second = ((Integer) msg.obj) - second + 60;
					if (second > 0) {
						activity.identifyingCodeButton.setText(second + "s");
					} else {
						activity.identifyingCodeButton.setText("重新发送");
						activity.identifyingCodeButton.setClickable(true);
					}
					// At zero, resetIdentifyingCodeButton cancels the timer and re-enables the
					// button.
					if (second <= 0) {
						activity.resetIdentifyingCodeButton();
					}
					break;
				case 2:
					String identifyingCode = (String) msg.obj;
					// Only fills the field; the user still has to tap login to submit.
					activity.identifyingCodeInput.setText(identifyingCode);
					break;
				default:
					break;
				}
			}
		}
	}
}
