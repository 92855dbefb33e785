/*
 * Binding step in which name and ID number are not typed: they come from the "resultObj" reply and
 * are shown read-only, with the ID masked. Only the phone number held by the bank is entered. Next
 * checks that number, then sendSmsCode requests a binding code, stores the reply in codeModel and
 * opens an SmsCodeDialog whose submit calls verifySmsCode. A six-character code is sent with
 * codeModel.mobileToken to WalletApi.bindCard, and success returns RESULT_OK to the caller and
 * finishes the screen.
 */
package com.velnetor.walletpaylib.ui;

import util.KeyboardUtils;
import util.StringUtils;
import util.ToastUtils;

import app.config.ApiUrls;
import app.config.AppConfig;

import app.task.ConnectivityTask;
import app.callback.NoOpListener;
import app.wallet.request.WalletApi;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnetor.walletpaylib.R;
import com.velnetor.walletpaylib.model.BaseResModel;
import com.velnetor.walletpaylib.model.CodeModel;
import com.velnetor.walletpaylib.model.SubmitCardResModel;
import com.velnetor.walletpaylib.utils.AsyncTaskUtil;
import com.velnetor.walletpaylib.widget.CommonProgressDialog;
import com.velnetor.walletpaylib.widget.FloatingLabelTextView;
import com.velnetor.walletpaylib.widget.SmsCodeDialog;
import com.velnetor.walletpaylib.widget.StatusBar;

public class AddCardSecondActivity extends BaseActivity {
	private TextView usernameView;
	private TextView identityView;
	private TextView cardNameView;
	private FloatingLabelTextView phoneView;
	private TextView protocolView;
	private Button nextButton;
	private StatusBar statusBar;

	private SmsCodeDialog smsDialog = null;
	/**
	 * Filled from the "resultObj" extra. Its realName, identityNo, bankNo and bankCardNo feed both
	 * requests, so this screen needs that extra.
	 */
	private SubmitCardResModel cardResult = null;//绑卡成功后的实体对象
	/**
	 * Set only by a successful code reply. The dialog is shown in this class only after that
	 * assignment, so bindCard finds mobileToken available when a code is submitted.
	 */
	private CodeModel codeModel;

	@Override
	public int getLayoutId() {
		return R.layout.wp_activity_add_card_second;
	}

	@Override
	public void initViews() {
		statusBar = (StatusBar) findViewById(R.id.statusBar);
		statusBar.setBackGround(AppConfig.getThemeColor());
		usernameView = (TextView) findViewById(R.id.tv_username);
		identityView = (TextView) findViewById(R.id.tv_identityno);
		cardNameView = (TextView) findViewById(R.id.tv_cardname);
		phoneView = (FloatingLabelTextView) findViewById(R.id.ftv_phone);
		protocolView = (TextView) findViewById(R.id.tv_protocol);
		nextButton = (Button) findViewById(R.id.btn_next_step2);

		String protocolStr = "点击下一步视为您同意《星河钱包用户协议》";
		SpannableString sp = new SpannableString(protocolStr);
		sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.title_bar_color)), "点击下一步视为您同意".length(),
				   "点击下一步视为您同意《星河钱包用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		protocolView.setText(sp);

		cardResult = (SubmitCardResModel) getIntent().getSerializableExtra("resultObj");
		if (cardResult != null) {
			//展示银行卡信息
			usernameView.setText(cardResult.realName);
			// StringUtils.maskIdCard changes only what is displayed; both requests still send the
			// unmasked identityNo.
			identityView.setText(StringUtils.maskIdCard(cardResult.identityNo));
			// The label uses the card's last four characters, so a number ending in 5678 shows
			// "(5678)". It needs at least four characters.
			cardNameView.setText(cardResult.bankName + "(" + cardResult.bankCardNo.substring(cardResult.bankCardNo.length() - 4, cardResult.bankCardNo.length()) + ")");
			// Numeric input is set only when the extra is present.
			phoneView.setInputType(InputType.TYPE_CLASS_NUMBER);
		}

		statusBar.setTitle("添加银行卡");
		KeyboardUtils.showKeyboard(phoneView.getEditText());
	}

	@Override
	public void initListeners() {
		protocolView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.tv_protocol) {//用户协议
			Intent intent = new Intent(this, EnBrowserActivity.class);
			intent.putExtra("isProtocol", true);
			intent.putExtra("title", "用户协议");
			intent.putExtra("url", ApiUrls.agreementUrl);
			startActivity(intent);
		} else if (id == R.id.btn_next_step2) {//下一步
			// The phone number is the only field checked here, and it is checked untrimmed.
			if (!StringUtils.isPhoneNumber(phoneView.getText().toString())) {
				ToastUtils.showToast(this, getString(R.string.phone_tip));
			} else {
				sendSmsCode();
			}
		}
	}

	/**
	 * 发送验证码
	 */
	private void sendSmsCode() {
		// Built once and reused. Later calls only update the phone hint, and only when the trimmed
		// number is valid.
		if (smsDialog == null) {
			smsDialog = new SmsCodeDialog(this, phoneView.getText().toString());
			smsDialog.setListener(new SmsCodeDialog.SmsCodeListener() {//验证码回调
				@Override
				public void onResend(TextView textView) {//重新发送验证码回调
					// A resend repeats the whole request, and a successful reply restarts the
					// countdown.
					sendSmsCode();
				}

				@Override
				public void onSubmit(String content) {//提交验证码回调
					verifySmsCode(content);
				}
			});
		} else {
			if (StringUtils.isPhoneNumber(phoneView.getText().toString().trim())) {
				smsDialog.setPhoneHint(phoneView.getText().toString());
			}
		}

		AsyncTaskUtil.executeTask(new ConnectivityTask(this, new NoOpListener() {
			@Override
			public Object dispatch(int eventId, Object... args) {
				// Name and ID come from cardResult, unlike the step where they are typed.
				return WalletApi.sendBindCardCode(userToken, cardResult.realName, cardResult.identityNo
						, cardResult.bankNo, cardResult.bankCardNo, phoneView.getText().toString());
			}

			@Override
			public void notifyEventWithData(int eventId, Object data) {
				super.notifyEventWithData(eventId, data);
				if (data != null && data instanceof CodeModel) {
					CodeModel result = (CodeModel) data;

					if (result.isSuc()) {
						codeModel = result;
						ToastUtils.showToast(AddCardSecondActivity.this, "验证码发送成功");
						smsDialog.startCountDown();// 重新计时
						if (!smsDialog.isShowing()) {// 弹出短信框(PS:只会弹一次)
							smsDialog.show();
						}
					} else {
						ToastUtils.showToast(AddCardSecondActivity.this, result.respmsg);
					}
				}
			}
		}, new CommonProgressDialog(this)));
	}

	/**
	 * 校验短信验证码并绑定银行卡
	 *
	 * @param smsCode 短信验证码
	 */
	private void verifySmsCode(String smsCode) {
		if (smsCode == null || smsCode.length() == 0) {
			ToastUtils.showToast(context, "请输入验证码");
			return;
		}

		// Only six-character codes are sent. For example, "1234567" shows "请输入正确验证码".
		if (smsCode.length() == 0 || smsCode.length() == 6) {
			//键盘隐藏
			KeyboardUtils.hideKeyboard(this);
			final CommonProgressDialog progressDialog = new CommonProgressDialog(context);
			progressDialog.show();

			final String code=smsCode;
			AsyncTaskUtil.executeTask(new ConnectivityTask(this, new NoOpListener() {
				@Override
				public Object dispatch(int eventId, Object... args) {
					return WalletApi.bindCard(codeModel.mobileToken, userToken, cardResult.realName, cardResult.identityNo
							, cardResult.bankNo, cardResult.bankCardNo, phoneView.getText().toString(), code);
				}

				@Override
				public void notifyEventWithData(int eventId, Object data) {

					// Dismissed before the type check, so it closes on any result.
					progressDialog.dismiss();

					if (data != null && data instanceof BaseResModel) {
						BaseResModel objectT = (BaseResModel) data;

						if (objectT.isSuc()) {
							if (smsDialog.isShowing()) {//关闭弹窗
								smsDialog.dismiss();
							}
							ToastUtils.showToast(AddCardSecondActivity.this, "银行卡绑定成功");
							// RESULT_OK before finish lets AddCardActivity close as well. Unlike
							// the other binding step, no password setup screen follows.
							setResult(Activity.RESULT_OK);
							finish();
						} else {
							ToastUtils.showToast(AddCardSecondActivity.this, objectT.respmsg);
						}
					}
				}
			}, null));
		} else {
			ToastUtils.showToast(context, "请输入正确验证码");
		}
	}
}
