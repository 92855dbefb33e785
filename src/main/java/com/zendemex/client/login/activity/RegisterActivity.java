/*
 * Registers a new account by phone number: the user asks the server for an SMS code, which can be
 * filled in automatically when an SMS containing the app name arrives, then submits phone, code
 * and an MD5 hash of the password. A Timer thread ticks once a second, and a static Handler
 * carries both those ticks and the parsed code back to its own looper thread, so handler must
 * exist before the receiver or the timer fires. After a successful registration, the server's
 * isnormal flag decides whether to close earlier screens, store the profile and open
 * PerfectInfoActivity, or only show the server's message.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.parse.SubBaseResponseParser;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.agreement.AgreementActivity;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.login.db.UserInfoDao;
import com.zendemex.client.login.response.RegisterResponse;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.Md5Util;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.PhoneFormatUtil;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.util.StringChecks;
import location.AppPreferences;
import login.parse.RegisterParser;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description 注册
 */
public class RegisterActivity extends BaseActivity {
	
	private static String TAG = "RegisterActivity";

	@ViewInject(R.id.title_left)
	private RelativeLayout titleLeftLayout;			// 返回布局
	
	@ViewInject(R.id.et_username)
	private EditText usernameInput;					// 用户名输入栏
	
	@ViewInject(R.id.et_identifying_code)
	private EditText identifyingCodeInput;			// 验证码输入栏
	
	@ViewInject(R.id.et_password)
	private EditText passwordInput;					// 密码输入栏
	
	@ViewInject(R.id.tv_identifying_code)
	private TextView identifyingCodeButton;			// 验证码按钮
	
	@ViewInject(R.id.user_agreement)
	private TextView userAgreementText;			// 用户协议
	
	@ViewInject(R.id.tv_register)
	private TextView registerText;					// 注册
	
	@ViewInject(R.id.loading)
	private LinearLayout loadingLayout;			// 正在加载中布局
	
	/**
	 * Created in initReceiver before the SMS receiver is registered; both the receiver and the
	 * timer post through it, so it must be set before either can fire.
	 */
	private RegisterHandler handler;
	private Timer timer;								// 计时器
	/**
	 * Read and decremented on the Timer thread, one step per tick, starting from maxCountdown.
	 */
	private int countdown;							// 倒计时时间
	/**
	 * Start value of countdown, not the seconds shown: the handler subtracts 300 and adds 60, so
	 * the button counts from 60s down to 1s.
	 */
	private final int maxCountdown = 300;				// 最大倒计时
	
	private UserInfoBean userInfo ;
	
	/**
	 * Runs for each SMS_RECEIVED broadcast; only messages with a sender address and a body
	 * containing the app name are scanned, and a found code is sent to the handler as what=2 so
	 * the input field is set on the handler's thread.
	 */
	BroadcastReceiver smsReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			 Object[] pdus = (Object[]) intent.getExtras().get("pdus");
			 for (Object pdu : pdus) {
				 byte[] data = (byte[]) pdu;
				 SmsMessage message = SmsMessage.createFromPdu(data);
				 String content = message.getMessageBody();
				 String address = message.getOriginatingAddress();
				 if (!TextUtils.isEmpty(address) && content.contains(getString(R.string.app_name))) {
					 String code = extractCode(content);
					 
					 if (!TextUtils.isEmpty(code)) {
						 Message msg = new Message();
						 msg.what = 2;
						 msg.obj = code;
						 handler.sendMessage(msg);
					}
					
				}
			}
		}
	};

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_register);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initViews() {
		// Fills every @ViewInject field; the listener and layout calls below need them to be
		// non-null.
		ViewUtils.inject(this);
		titleLeftLayout.setOnClickListener(this);
		identifyingCodeButton.setOnClickListener(this);
		identifyingCodeButton.getLayoutParams().width = ScreenUtil.getScreenWidth(this) / 4;
		userAgreementText.setOnClickListener(this);
		registerText.setOnClickListener(this);
	}

	@Override
    public void initReceiver() {
		// The handler is bound to the looper of the thread calling this method, and it is created
		// before registerReceiver because onReceive uses it.
		handler = new RegisterHandler(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Highest priority, so for an ordered broadcast this receiver is offered the SMS before
		// lower-priority receivers.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(smsReceiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
	}

	@Override
	public void onClickEvent(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
			case R.id.title_left:			// 返回
				finish();
				break;
			case R.id.tv_identifying_code:	// 验证码
				// Disabled while the request is in flight; the callback re-enables it, and
				// startCountdown disables it again when the server returns code 0.
				identifyingCodeButton.setEnabled(false);
				requestIdentifyingCode();
				break;
			case R.id.user_agreement:		// 用户协议
				bundle.clear();
				bundle.putString("title", getString(R.string.user_agreement));
				bundle.putString("url", app.getDeviceToken() + "useragreement.html");
				IntentHelper.startActivityWithBundle(this, AgreementActivity.class, bundle);
				break;
			case R.id.tv_register:			// 注册
				register();
				break;
		}
	}
	
	/**
	 * 请求验证码
	 */
	private void requestIdentifyingCode() {
		// Checks run in order (network, empty phone, phone format), and only the first failure
		// shows a toast; only a number that passes all three is sent.
		if (!NetUtil.isNetworkAvailable(app)) {		// 网络不可用
			showToast(R.string.network_is_not_available);
		} else {
			String telephone = usernameInput.getText().toString().trim();
			if (StringChecks.isEmpty(telephone)) {// 手机号为空
				showToast(R.string.telephone_empty);
			} else if (!PhoneFormatUtil.isMobileNumber(telephone)) {// 手机号格式错误
				showToast(R.string.telephone_format);
			} else {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("telephone", telephone);
				
				RequestData requestData = RequestFactory.getInstance().buildRequest(params, new SubBaseResponseParser(), ServerInterfaceDefinition.OPT_GET_REGISTER_CODE);
				
				sendRequest(requestData, new RequestTask.ResultCallback<SubBaseResponse>() {
					
					@Override
					public void onResult(SubBaseResponse result, String oriData) {
						identifyingCodeButton.setEnabled(true);
						if (result != null) {
							showMessage(result.msg);
							
							// Only code 0 starts the countdown; any other code leaves the button
							// enabled and logs the code and message.
							if (result.code == 0) {	// 请求验证码成功
								startCountdown();
							} else {
								FileLogger.log(TAG, Log.INFO, getString(R.string.network_request_code) + result.code);
								FileLogger.log(TAG, Log.INFO, getString(R.string.network_request_msg) + result.msg);
							}
						} else {
							FileLogger.log(TAG, Log.INFO, getString(R.string.network_request_error));
						}
					}
				});
			}
		}
	}
	
	/**
	 * 用户注册
	 */
	private void register() {
		if (!NetUtil.isNetworkAvailable(app)) {		// 网络不可用
			showToast(R.string.network_is_not_available);
		} else {
			final String telephone = usernameInput.getText().toString().trim();
			String identifyingCode = identifyingCodeInput.getText().toString().trim();
			final String password = passwordInput.getText().toString().trim();
			
			if (StringChecks.isEmpty(telephone)) {// 手机号为空
				showToast(R.string.telephone_empty);
			} else if (!PhoneFormatUtil.isMobileNumber(telephone)) {// 手机号格式错误
				showToast(R.string.telephone_format);
			} else if (StringChecks.isEmpty(identifyingCode)) {// 验证码为空
				showToast(R.string.identifying_code_empty);
			} else if (StringChecks.isEmpty(password)) {// 密码为空
				showToast(R.string.password_empty);
			} else if (password.length() < 6) {// 密码低于6位
				showToast(R.string.min_password);
			} else {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("telephone", telephone);
				params.put("registerCode", identifyingCode);
				try {
					// Only the MD5 hash of the trimmed password is sent, and the same hash is
					// later saved to preferences.
					params.put("password", (Md5Util.md5(password)));
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				RequestData requestData = RequestFactory.getInstance().buildRequest(params, new RegisterParser(), ServerInterfaceDefinition.OPT_REGISTER);
				// Shown until the callback runs; the callback hides it first on every path,
				// including a null result.
				loadingLayout.setVisibility(View.VISIBLE);
				
				sendRequest(requestData, new RequestTask.ResultCallback<RegisterResponse>() {
					
					@Override
					public void onResult(RegisterResponse result, String oriData) {
						loadingLayout.setVisibility(View.GONE);
						if (result != null) {
							if (result.code == 0) {// 成功
								userInfo = result.userInfoBean ;
								
								if (userInfo !=null) {
									HashSet<String> set = new HashSet<String>();
									// Sets the push alias to the new user id with an empty tag
									// set, before the isnormal branch, so this runs for every
									// non-null profile.
									JPushInterface.setAliasAndTags(getApplicationContext(), userInfo.uId, set);
									
									// isnormal selects the follow-up: "0" closes earlier screens
									// and saves credentials, "-1" stores the profile and opens
									// PerfectInfoActivity, and "1" only shows the message; any
									// other value does nothing further.
									if ("0".equals(userInfo.isnormal)) {
										// 关闭登陆界面的activity
										for (int i = SoftApplication.activities.size() - 1; i > 0; i--) {
											// The loop runs from the last tracked activity down to
											// index 1, so the entry at index 0 stays open and
											// stays in the list; removing from the end keeps the
											// lower indices valid.
											SoftApplication.activities.get(i).finish();
											SoftApplication.activities.remove(i);
										}
										// 记录到data中
										try {
											AppPreferences.getInstance(getApplicationContext()).savePhoneNumber(telephone);
											AppPreferences.getInstance(getApplicationContext()).savePassword(Md5Util.md5(password));
										} catch (Exception e) {
											e.printStackTrace();
										}
										showMessage(result.msg);
									} else if ("-1".equals(userInfo.isnormal)) {
										UserInfoDao dao = UserInfoDao.getInstance(getApplicationContext());
										
										try {
											// The profile and its wanted-car list share one try
											// block, so a DbException on the profile skips the
											// list, while the credentials below are still saved.
											dao.saveUserInfo(userInfo);
											// 保存用户的数据信息
											if (!StringChecks.isListEmpty(userInfo.wantcar)) {
												dao.saveWantBuyCarList(userInfo.wantcar);
											}
										} catch (DbException e) {
											e.printStackTrace();
										}
								
										// 记录到data中
										try {
											AppPreferences.getInstance(getApplicationContext()).savePhoneNumber(telephone);
											AppPreferences.getInstance(getApplicationContext()).savePassword(Md5Util.md5(password));
										} catch (Exception e) {
											e.printStackTrace();
										}
										
										IntentHelper.startActivity(RegisterActivity.this, PerfectInfoActivity.class);
									} else if ("1".equals(userInfo.isnormal)) {
										// 仅提示
										showMessage(result.msg);
									}
									
								} else {
									FileLogger.log(TAG, Log.INFO, "返回的注册信息为空");
								}
								
							} else {
								showMessage(result.msg);
								FileLogger.log(TAG, Log.INFO, getString(R.string.network_request_code) + result.code);
								FileLogger.log(TAG, Log.INFO, getString(R.string.network_request_msg) + result.msg);
							}
						} else {
							FileLogger.log(TAG, Log.INFO, getString(R.string.network_request_error));
						}
					}
				});
			}
		}
	}
	
	private static class RegisterHandler extends Handler {
		
		/**
		 * Weak, so queued ticks or codes do not keep a destroyed activity reachable; messages that
		 * arrive after it is collected are ignored.
		 */
		WeakReference<RegisterActivity> weakReference;

		public RegisterHandler(RegisterActivity activity) {
			this.weakReference = new WeakReference<RegisterActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			
			RegisterActivity activity = weakReference.get();
			
			if (activity != null) {
				switch (msg.what) {
					case 1:	// 计时器
						// msg.obj is the counter before decrement: the first tick sends 300, which
						// gives 60, and the tick carrying 240 gives 0, which shows the resend
						// label and resets.
						int countdown = (Integer) msg.obj - 300 + 60;
						if (countdown > 0) {
							activity.identifyingCodeButton.setText(countdown + "s");
						} else {
							activity.identifyingCodeButton.setText("重新发送");
							activity.identifyingCodeButton.setClickable(true);
						}
						// Resetting cancels the timer, so no further ticks arrive after the count
						// reaches 0.
						if (countdown <= 0) {
							activity.resetIdentifyingCode();
						}
						break;
					case 2:	// 短信中的验证码
						String code = (String) msg.obj;
						activity.identifyingCodeInput.setText(code);
						break;
				}
			}
		}
	}
	
	/**
	 * 重置验证码状态
	 */
	public void resetIdentifyingCode() {
		// A cancelled Timer cannot schedule new tasks, which is why startCountdown creates a new
		// one each time.
		if (timer != null) {
			timer.cancel();
		}
		identifyingCodeButton.setClickable(true);
		identifyingCodeButton.setEnabled(true);
		identifyingCodeButton.setText("重新发送");
	}
	
	/**
	 * 验证码倒计时
	 */
	public void startCountdown() {
		// A restart always begins again from 300, whatever value was left from an earlier
		// countdown.
		countdown = maxCountdown;
		identifyingCodeButton.setClickable(false);
		identifyingCodeButton.setEnabled(false);
		// Tasks run on the Timer's own thread, so the UI is changed through handler and not from
		// run.
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message message = Message.obtain();
				message.what = 1;
				message.obj = countdown--;
				handler.sendMessage(message);
			}
		};
		// The first tick comes after one second and then every second, until resetIdentifyingCode
		// or onDestroy cancels the timer.
		timer.schedule(task, 1000, 1000);
	}
	
	/**
	 * 从短信内容中取出6位验证码
	 */
	private String extractCode(String content) {
        String code = null;
        if(!TextUtils.isEmpty(content)){
            // Matches six digits that do not touch other digits: "code 123456." yields 123456,
            // "1234567" has no match and returns null, and only the first match is used.
            Pattern pattern = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");
            Matcher matcher = pattern.matcher(content);
            if (matcher.find()) {
                code = matcher.group();
            }
        }
        return code;
    }
}
