/*
 * Runs the password-reset screen. The user enters a phone number and asks the server to text a
 * reset code, types in or auto-receives that code, and submits a new password, which is sent
 * MD5-hashed. A successful code request starts a one-second Timer whose ticks are posted to
 * CountdownHandler, which relabels the code button and unlocks it after sixty seconds. An SMS
 * broadcast receiver registered in initData watches incoming messages and, through the same
 * handler, fills the code field with a six-digit code it finds. onDestroy cancels the timer and
 * unregisters the receiver.
 */
package com.zendemex.client.login.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.parse.SubBaseResponseParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask.ResultCallback;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.Md5Util;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.PhoneFormatUtil;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.util.StringChecks;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPasswordActivity extends BaseActivity {

	@ViewInject(R.id.title_left)
	private RelativeLayout titleLeftLayout;

	@ViewInject(R.id.et_username)
	private EditText usernameInput;

	@ViewInject(R.id.tv_identifying_code)
	private TextView identifyingCodeButton;

	@ViewInject(R.id.et_identifying_code)
	private EditText identifyingCodeInput;

	@ViewInject(R.id.et_password)
	private EditText passwordInput;

	@ViewInject(R.id.et_confirm_password)
	private EditText confirmPasswordInput;

	@ViewInject(R.id.tv_confirm)
	private TextView confirmButton;

	/**
	 * Created in initData. It receives tick messages (what 1) from the timer thread and code
	 * messages (what 2) from the SMS receiver, and applies them on the thread whose looper it was
	 * created on.
	 */
	private CountdownHandler handler;

	/**
	 * Decremented once per tick on the timer thread; the handler turns each posted value into
	 * seconds left as value minus 300 plus 60.
	 */
	private int countdown;

	private Timer timer;

	/**
	 * Starting value for countdown. The handler hardcodes 300 in its own arithmetic, so changing
	 * only this value shifts the label; for example, 360 would make the first tick show 120s.
	 */
	private final int timeout = 300;

	@Override
	public void loadLayout() {
		setContentView(R.layout.activity_forget_password);
	}

	@Override
	public void initParams() {
	}

	@Override
	public void initViews() {
		ViewUtils.inject(this);
		titleLeftLayout.setVisibility(View.VISIBLE);
		titleLeftLayout.setOnClickListener(this);
		identifyingCodeButton.setOnClickListener(this);
		// Sizes the code button to a quarter of the screen width, for example 270 px on a 1080
		// px-wide screen.
		identifyingCodeButton.getLayoutParams().width = ScreenUtil.getScreenWidth(this) / 4;
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// The handler must exist before the receiver is registered, because onReceive posts to it.
		handler = new CountdownHandler(this);

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(smsReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// timer stays null until the first successful code request, hence the check.
		if (timer != null) {
			timer.cancel();
		}

		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.tv_identifying_code:
			// Disabled before the request so repeated taps do not send several code requests; the
			// request callback re-enables it.
			identifyingCodeButton.setEnabled(false);
			requestIdentifyingCode();
			break;
		case R.id.tv_confirm:
			submitNewPassword();
			break;
		default:
			break;
		}

	}

	private void submitNewPassword() {
		// Checked first, so an offline user sees only the network toast and none of the field
		// checks run.
		if (!NetUtil.isNetworkAvailable(this)) {
			showToastById(R.string.network_is_not_available);
			return;
		}
		String username = usernameInput.getText().toString().trim();
		String identifyingCode = identifyingCodeInput.getText().toString()
				.trim();
		String password = passwordInput.getText().toString().trim();
		String confirmPassword = confirmPasswordInput.getText().toString()
				.trim();

		// Only the first failing check shows a toast, and then nothing is sent. For example, a
		// valid phone and code with password "abc12" stop at the length check because 5 < 6. Both
		// passwords are trimmed before comparison, so surrounding spaces never cause a mismatch.
		if (StringChecks.isEmpty(username)) {
			showToastById(R.string.telephone_empty);
		} else if (!PhoneFormatUtil.isPhoneNumber(username)) {
			showToastById(R.string.telephone_format);
		} else if (StringChecks.isEmpty(identifyingCode)) {
			showToastById(R.string.identifying_code_empty);
		} else if (StringChecks.isEmpty(password)) {
			showToastById(R.string.password_empty);
		} else if (password.length() < 6) {
			showToastById(R.string.min_password);
		} else if (!password.equals(confirmPassword)) {
			showToastById(R.string.difference_password);
		} else {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("telephone", username);
			params.put("findCode", identifyingCode);
			try {
				// The server receives only the MD5 hash. If hashing throws, the trace is printed
				// and the request goes out without a password entry.
				params.put("password", Md5Util.md5(password));
			} catch (Exception e) {
				e.printStackTrace();
			}
			RequestData data = RequestFactory.getInstance().buildRequest(
					params, new SubBaseResponseParser(),
					ServerInterfaceDefinition.OPT_GET_FORGET_PASSWORD);

			// The dialog is hidden at the start of the callback, whatever the result.
			showLoadingDialog();
			sendRequest(data, new ResultCallback<SubBaseResponse>() {
				@Override
				public void onResult(SubBaseResponse result, String text) {
					hideLoadingDialog();
					
					if (result != null) {
						// Code 0 is success: the server message is shown and the screen closes.
						// Any other code shows the message and logs both code and message at level
						// 4.
						if (result.code == 0) {
							showToast(result.msg);
							finish();
						} else {
							showToast(result.msg);
							FileLogger.log("ForgetPasswordActivity", 4,
									getResources().getString(
											R.string.network_request_code)
											+ result.code);
							FileLogger.log("ForgetPasswordActivity", 4,
									getResources().getString(
											R.string.network_request_msg)
											+ result.msg);
						}
					} else {
						// A null result means no parsed response; it is only logged, with no
						// toast.
						FileLogger.log("ForgetPasswordActivity", 4,
								getResources().getString(
										R.string.network_request_error));
					}
				}
			});
		}
	}

	/**
	 * Validates only the phone number, then asks the server to text a reset code to it; the
	 * network check here uses the application object rather than the activity.
	 */
	private void requestIdentifyingCode() {
		if (!NetUtil.isNetworkAvailable(app)) {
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
					.buildRequest(
							params,
							new SubBaseResponseParser(),
							ServerInterfaceDefinition.OPT_GET_FORGET_PASSWORD_CODE);

			sendRequest(data, new ResultCallback<SubBaseResponse>() {
				@Override
				public void onResult(SubBaseResponse result, String text) {
					// Re-enabled for any reply, including null; on success, startCountdown
					// immediately disables it again for the countdown.
					identifyingCodeButton.setEnabled(true);
					if (result != null) {
						showToast(result.msg);
						if (result.code == 0) {
							startCountdown();
						} else {
							FileLogger.log("ForgetPasswordActivity", 4,
									getResources().getString(
											R.string.network_request_code)
											+ result.code);
							FileLogger.log("ForgetPasswordActivity", 4,
									getResources().getString(
											R.string.network_request_msg)
											+ result.msg);
						}
					} else {
						FileLogger.log("ForgetPasswordActivity", 4,
								getResources().getString(
										R.string.network_request_error));
					}
				}
			});
		}
	}

	/**
	 * Called by the handler when the countdown reaches zero. It stops further ticks and restores
	 * the button's original label and state.
	 */
	public void resetIdentifyingCodeButton() {
		if (timer != null) {
			timer.cancel();
		}
		identifyingCodeButton.setClickable(true);
		identifyingCodeButton.setEnabled(true);
		identifyingCodeButton.setText(R.string.rget_identifying_code);
	}

	/**
	 * The first tick fires one second after this call and then every second, so the handler
	 * receives 300, 299, 298 and so on.
	 */
	public void startCountdown() {
		countdown = timeout;
		identifyingCodeButton.setClickable(false);
		identifyingCodeButton.setEnabled(false);
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				msg.what = 1;
				// Post-decrement: the message carries the value before the decrement, autoboxed to
				// Integer for the handler to cast back.
				msg.obj = countdown--;
				handler.sendMessage(msg);
			}
		}, 1000, 1000);
	}

	/**
	 * 广播接收器
	 */
	BroadcastReceiver smsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The SMS_RECEIVED broadcast carries raw PDUs under "pdus". Each is parsed on its own,
			// so the app name and the code must both lie in the same message part.
			Object[] pdus = (Object[]) intent.getExtras().get("pdus");
			for (Object obj : pdus) {
				SmsMessage sms = SmsMessage.createFromPdu((byte[]) obj);
				String sender = sms.getOriginatingAddress();
				String body = sms.getMessageBody();
				// Only parts that have a sender address and a body containing the app name string
				// are searched for a code.
				if (!TextUtils.isEmpty(sender)) {
					if (body.contains(ForgetPasswordActivity.this
							.getString(R.string.app_name))) {
						String identifyingCode = extractVerificationCode(body);
						if (!TextUtils.isEmpty(identifyingCode)) {
							Message msg = new Message();
							msg.what = 2;
							msg.obj = identifyingCode;
							// Applied through the handler, which drops it if the activity has
							// already been collected.
							handler.sendMessage(msg);
						}
					}
				}
			}
		}
	};

	/**
	 * 提取短信验证码
	 */
	private String extractVerificationCode(String msg) {
		// Returns the first run of exactly six digits not touching other digits, or null for empty
		// input or no match. For example, "code 482913 valid" gives "482913", while "1234567"
		// gives null.
		String identifyingCode = null;
		if (!TextUtils.isEmpty(msg)) {
			Pattern p = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");
			Matcher m = p.matcher(msg);
			if (m.find()) {
				identifyingCode = m.group();
			}
		}
		return identifyingCode;
	}

	/**
	 * Static with a weak reference, so queued tick or code messages do not keep a finished
	 * activity reachable; messages that arrive after it is collected are dropped.
	 */
	private static class CountdownHandler extends Handler {

		WeakReference<ForgetPasswordActivity> activityRef;

		public CountdownHandler(ForgetPasswordActivity activity) {
			this.activityRef = new WeakReference<ForgetPasswordActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ForgetPasswordActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case 1:
					int second = 300;
					// Converts the posted value to seconds left: 300 gives 60, 241 gives 1, and
					// 240 gives 0, so the label counts from 60s down to 1s and the 61st tick ends
					// it.
					second = ((Integer) msg.obj) - second + 60;
					if (second > 0) {
						activity.identifyingCodeButton.setText(second + "s");
					} else {
						activity.identifyingCodeButton
								.setText(R.string.rget_identifying_code);
						activity.identifyingCodeButton.setClickable(true);
					}
					// At zero the timer is cancelled and the button is fully re-enabled; the else
					// branch above has already restored its label.
					if (second <= 0) {
						activity.resetIdentifyingCodeButton();
					}
					break;
				case 2:
					// Only fills the field; the user still has to tap confirm, and can edit the
					// code first.
					String identifyingCode = (String) msg.obj;
					activity.identifyingCodeInput.setText(identifyingCode);
					break;
				default:
					break;
				}
			}
		}
	}

}
