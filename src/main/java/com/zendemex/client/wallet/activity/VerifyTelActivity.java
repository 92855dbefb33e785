/*
 * Verifies the user's phone by SMS code for one of two flows, chosen by whether a CardType came in
 * the launching intent's "bundle" extra. With a CardType it requests a card code, then submits the
 * card details together with the code to add the card. Without one it requests a password code
 * and, on success, opens the new-password screen. initData must run before initView, because
 * initView masks the phone number that initData reads. Tapping the code view calls requestCode,
 * and a successful reply starts a Timer that posts one message per second to timerHandler, which
 * updates that view on the UI thread.
 */
package com.zendemex.client.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.wallet.bean.CardType;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：验证手机号（添加银行卡、找回密码）
 */
public class VerifyTelActivity extends BaseActivity {

	@ViewInject(R.id.titleview)
	private TitleView titleView;
	@ViewInject(R.id.tv_tip)
	private TextView tipText;
	@ViewInject(R.id.tv_identifying_code)
	private TextView identifyingCodeView;
	@ViewInject(R.id.et_code)
	private EditText codeEdit;
	@ViewInject(R.id.bt_next)
	private Button nextButton;

	/** 间隔5分钟 */
	private final int codeValiditySeconds = 300;
	/** 间隔1秒 */
	private final int tickInterval = 1;
	/**
	 * Read and then decremented on the timer thread each tick, starting from codeValiditySeconds,
	 * so the n-th tick carries 301 - n.
	 */
	private int countdownSeconds;
	/**
	 * A cancelled Timer cannot be scheduled again, so startCountdown creates a new one each time;
	 * resetCodeButton and releaseResources cancel it.
	 */
	private Timer countdownTimer;

	private CardType cardType;
	private String userName;
	private String cardNumber;
	private String phone;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_verify_tel);
	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra("bundle");
		// When the extra is missing all four values stay null, and the null cardType selects the
		// password flow in submitCode and requestCode.
		if (bundle != null) {
			userName = bundle.getString("name");
			cardNumber = bundle.getString("card_number");
			phone = bundle.getString("phone");
			cardType = (CardType) bundle.getSerializable("cardtype");
		}
	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle("验证手机号");

		nextButton.setOnClickListener(this);
		identifyingCodeView.setOnClickListener(this);

		// Shows characters 1-3 and 8-11 with the middle masked, so phone must be non-null and at
		// least 11 characters long or substring throws.
		tipText.setText("本次操作需要短信确认，验证码将发送至手机："
				+ phone.substring(0, 3) + "****" + phone.substring(7, 11)
				+ ",请按提示操作。");
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void releaseResources() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		// The timer is cancelled first so no new ticks are posted, then any ticks already queued
		// are dropped so the handler stops touching the views.
		timerHandler.removeMessages(1);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.tv_identifying_code:
			// 请求验证码
			requestCode();
			break;
		case R.id.bt_next:
			// With no card type in the bundle the screen runs as the password-recovery flow.
			submitCode();
			break;
		}
	}

	private void submitCode() {
		// Trimmed so that a code made only of spaces counts as empty.
		String code = codeEdit.getText().toString().trim();
		if (StringChecks.isEmpty(code)) {
			showToast("请填写验证码");
		} else if (cardType == null) {
			// 找回密码：验证通过后进入设置新密码界面
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The password flow sends the code under setTradeCode, while the add-card flow below
			// sends it as cardCode.
			map.put("setTradeCode", code);
			map.put("telephone", phone);
			map.put("type", "0");
			map.put("id", app.getUserInfo().uId);
			executeRequest(RequestFactory.getInstance().buildRequest(map,
					new SubBaseResponseParser(),
					ServerInterfaceDefinition.OPT_GET_CHECKPWDCODE),
					new RequestTask.ResultCallback<SubBaseResponse>() {

				@Override
				public void onResult(SubBaseResponse result, String code) {
					if (result == null) {
						showToast(R.string.network_request_error);
					} else if (result.code == 0) {
						// Only server code 0 moves on, and finish removes this screen so that Back
						// does not return to it.
						IntentHelper.startActivity(VerifyTelActivity.this, FindNewPWDActivtiy.class);
						finish();
					} else {
						showToast(result.msg);
					}
				}
			});
		} else {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("cardNo", cardNumber);
			map.put("name", userName);
			map.put("telephone", phone);
			map.put("id", app.getUserInfo().uId);
			map.put("type", "0");
			map.put("bankname", cardType.bankname);
			map.put("banktype", cardType.banktype);
			map.put("cardCode", code);
			// Posts the card details read in initData together with the code; the reply message is
			// shown as a toast, and this screen stays open.
			executeRequest(RequestFactory.getInstance().buildRequest(map,
					new SubBaseResponseParser(),
					ServerInterfaceDefinition.OPT_ADD_CARD),
					new RequestTask.ResultCallback<SubBaseResponse>() {

				@Override
				public void onResult(SubBaseResponse result, String code) {
					if (result != null) {
						if (result.code == 0) {
							showToast(result.msg);
						} else {
							showToast(result.msg);
						}
					} else {
						showToast(R.string.network_request_error);
					}
				}
			});
		}
	}

	private void requestCode() {
		if (!NetUtil.isNetworkAvailable(app)) {
			showToast(R.string.network_is_not_available);
		} else {
			// The dialog is only shown once the network check passes, and the callback dismisses
			// it for every reply.
			showProgressDialog();
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("telephone", phone);
			map.put("type", "0");
			map.put("id", app.getUserInfo().uId);
			// The card flow calls OPT_GET_CARD_CODE and the password flow calls
			// OPT_GET_SETPWDCODE, with the same phone and user id.
			executeRequest(RequestFactory.getInstance().buildRequest(map,
					new SubBaseResponseParser(),
					cardType != null ? ServerInterfaceDefinition.OPT_GET_CARD_CODE : ServerInterfaceDefinition.OPT_GET_SETPWDCODE),
					new RequestTask.ResultCallback<SubBaseResponse>() {
				@Override
				public void onResult(SubBaseResponse result, String code) {
					dismissProgressDialog();
					if (result != null) {
						// The countdown starts only when the server accepts the send, so a refused
						// request leaves the code view clickable.
						if (result.code == 0) {
							showToast(result.msg);
							// 开始倒计时
							startCountdown();
						} else {
							showToast(result.msg);
						}
					}
				}
			});
		}
	}

	/** 重置验证码按钮状态 */
	public void resetCodeButton() {
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		identifyingCodeView.setClickable(true);
		identifyingCodeView.setBackgroundResource(R.drawable.shape_bg);
		identifyingCodeView.setText("重新发送");
	}

	/**
	 * 开始倒计时
	 */
	public void startCountdown() {
		// Restarts at 300 on each successful send.
		countdownSeconds = codeValiditySeconds;
		identifyingCodeView.setBackgroundResource(R.drawable.shape_btn_noclick);
		// Stays disabled until the handler re-enables it, so no new code can be requested during
		// the countdown.
		identifyingCodeView.setClickable(false);
		// 开始第一次，改变tip
		tipText.setText("本次操作需要短信确认，验证码已发送至手机："
				+ phone.substring(0, 3) + "****" + phone.substring(7, 11)
				+ ",请按提示操作。");

		countdownTimer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message message = Message.obtain();
				message.what = 1;
				// Post-decrement sends the value before lowering it, so the first tick carries
				// 300; the int is boxed to an Integer, which handleMessage casts back.
				message.obj = countdownSeconds--;
				// The TimerTask runs on the Timer's own thread, so the view update is handed to
				// timerHandler.
				timerHandler.sendMessage(message);
			}
		};
		// First tick after 1s, then every 1s. It stops when resetCodeButton or releaseResources
		// cancels the timer.
		countdownTimer.schedule(task, 1000, 1000); // 1s后启动任务，每1s执行一次
	}

	/**
	 * 定义类：处理定时
	 */
	Handler timerHandler = new Handler() {
		// Built with the activity, so it runs on that thread's looper (the UI thread); what 1 is
		// the only message it acts on.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// 剩余秒数
				int seconds = (Integer) msg.obj;
				// Only the first 60 of the 300 seconds are shown: tick 300 gives surplus 60 and
				// "(60s)", tick 241 gives "(1s)", and tick 240 gives 0, which restores the view.
				int surplus = seconds - 240;
				if (surplus > 0) {
					identifyingCodeView.setText("(" + surplus + "s)");
				} else {
					identifyingCodeView.setBackgroundResource(R.drawable.shape_bg);
					identifyingCodeView.setText("重新发送");
					identifyingCodeView.setClickable(true);
				}
				if (surplus <= 0) {
					// resetCodeButton also cancels the timer, so ticks stop once surplus reaches
					// 0.
					resetCodeButton();
				}
				break;
			default:
				break;
			}
		}
	};
}
