/*
 * Verifies the user's phone by SMS before a payment password is set. Tapping the code text
 * requests a code, and on success a Timer thread posts a tick each second to the handler. The
 * handler updates the text and re-enables resend after 60 ticks. Tapping next submits the typed
 * code, and a code of 0 opens SetPWDActivity and closes this screen.
 */
package com.zendemex.client.wallet.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import api.parse.SubBaseResponseParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证手机号活动
 * 
 * 
 */
public class SetPWDVerifyTelActivity extends BaseActivity {

	@ViewInject(R.id.titleview)
	private TitleView titleView;

	@ViewInject(R.id.tv_tip)
	private TextView tipText;

	@ViewInject(R.id.tv_identifying_code)
	private TextView identifyingCodeText;

	@ViewInject(R.id.et_code)
	private EditText codeEditText;

	@ViewInject(R.id.bt_next)
	private Button nextButton;

	// 手机号
	private String telephone;

	private int countdown;

	private Timer timer;

	/**
	 * The handler is created as a field, so it binds to the looper of the thread that constructs
	 * the activity. The timer thread only posts messages, and all view changes happen here.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_COUNTDOWN:
				// msg.obj holds the count before decrement, so ticks deliver 300, 299 and so on. c
				// = obj − 240 then gives 60, 59 and so on, and at obj 240 c reaches 0 and resend
				// is restored.
				int c = (Integer) msg.obj - (COUNTDOWN_TOTAL - 60);
				if (c > 0) {
					identifyingCodeText.setText("(" + c + "s)");
				} else {
					identifyingCodeText.setBackgroundResource(R.drawable.shape_btn_click);
					identifyingCodeText.setText("重新发送");
					identifyingCodeText.setClickable(true);
				}

				if (c <= 0) {
					resetCountdownButton();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A final field with a constant initializer is a compile-time constant, which lets it serve as
	 * a case label above even though it is declared after the handler.
	 */
	private final int MSG_COUNTDOWN = 1;

	// 验证码倒计时时间长度，60秒一分钟重新发送验证码
	private final int COUNTDOWN_TOTAL = 300;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_verify_tel);
	}

	@Override
	public void initData() {
		// Read before initView, which shows the number.
		telephone = app.getUserInfo().telephone;
	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle("验证手机号");
		nextButton.setOnClickListener(this);
		identifyingCodeText.setOnClickListener(this);
		// substring(0,3) and substring(7,11) need at least 11 characters. An 11-digit number shows
		// its first three and last four digits with the middle four masked, and a shorter value
		// throws.
		tipText.setText("本次操作需要短信确认，验证码将发送至手机："
				+ telephone.substring(0, 3) + "****" + telephone.substring(7, 11)
				+ ",请按提示操作。");
	}

	@Override
	public void releaseResources() {
		if (timer != null) {
			timer.cancel();
		}
		// Ticks already queued are dropped, so none reach the views after release.
		handler.removeMessages(MSG_COUNTDOWN);

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_next:
			String code = codeEditText.getText().toString().trim();
			if (StringChecks.isEmpty(code)) {
				showToast("请输入验证码");
				return;
			}
			submitVerifyCode(code);
			break;
		case R.id.tv_identifying_code:
			requestVerifyCode();
			break;
		default:
			break;
		}
	}

	/**
	 * 请求验证码接口
	 */
	private void requestVerifyCode() {
		if (!NetUtil.isNetworkAvailable(app)) {
			showToastResId(R.string.network_is_not_available);
		} else {
			showProgressDialog();
			HashMap<String, Object> params = new HashMap<String, Object>();

			params.put("telephone", telephone);
			params.put("type", "0");
			params.put("id", app.getUserInfo().uId);

			sendRequest(RequestFactory.getInstance().buildRequest(params, new SubBaseResponseParser(),
					ServerInterfaceDefinition.OPT_GET_SETPWDCODE), new RequestTask.ResultCallback<SubBaseResponse>() {
				@Override
				public void onResult(SubBaseResponse result, String error) {
					dismissProgressDialog();
					// When result is null only the dialog is dismissed. No message is shown, the
					// countdown does not start, and the code text stays clickable.
					if (result != null) {
						if (result.code == 0) {
							showToast(result.msg);

							// 请求验证码发送成功之后，开启倒计时
							startCountdown();
						} else {
							showToast(result.msg);
						}
					}
				}
			});
		}
	}

	// 提交验证码，验证通过后进入设置密码界面
	private void submitVerifyCode(String code) {
		if (!NetUtil.isNetworkAvailable(app)) {
			showToastResId(R.string.network_is_not_available);
		} else {
			showProgressDialog();
			HashMap<String, Object> params = new HashMap<String, Object>();

			params.put("setTradeCode", code);
			params.put("telephone", telephone);
			params.put("type", "0");
			params.put("id", app.getUserInfo().uId);

			sendRequest(RequestFactory.getInstance().buildRequest(params, new SubBaseResponseParser(),
					ServerInterfaceDefinition.OPT_GET_CHECKPWDCODE), new RequestTask.ResultCallback<SubBaseResponse>() {
				@Override
				public void onResult(SubBaseResponse result, String error) {
					dismissProgressDialog();
					if (result != null) {
						if (result.code == 0) {
							// 去设置密码界面
							IntentHelper.startActivity(SetPWDVerifyTelActivity.this,
									SetPWDActivity.class);
							// Finishing removes this screen from the back stack, so pressing back
							// from SetPWDActivity does not return to code entry.
							finish();
						} else {
							// show error message
							showToast(result.msg);
						}
					}
				}
			});
		}
	}

	/**
	 * 重置倒计时
	 */
	public void resetCountdownButton() {
		if (timer != null) {
			timer.cancel();
		}
		identifyingCodeText.setClickable(true);
		identifyingCodeText.setBackgroundResource(R.drawable.shape_btn_click);
		identifyingCodeText.setText("重新发送");
	}

	/**
	 * 发送验证码倒计时
	 */
	public void startCountdown() {
		countdown = COUNTDOWN_TOTAL;
		identifyingCodeText.setBackgroundResource(R.drawable.shape_btn_gray);
		// The text stays unclickable while this countdown runs, so no second request can be
		// started from it.
		identifyingCodeText.setClickable(false);

		tipText.setText("本次操作需要短信确认，验证码已发送至手机："+ telephone.substring(0, 3) + "****" + telephone.substring(7, 11)+ ",请按提示操作。");

		timer = new Timer();

		// The first tick comes after one second and then one follows every second. countdown--
		// runs on the timer thread, and the value is boxed into msg.obj.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// 每秒发送一次倒计时消息
				Message msg = Message.obtain();
				msg.what = MSG_COUNTDOWN;
				msg.obj = countdown--;
				handler.sendMessage(msg);
			}
		}, 1000, 1000);
	}

}
