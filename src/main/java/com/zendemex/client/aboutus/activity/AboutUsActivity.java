/*
 * Shows the about-us screen: the version name, six rows that each open AgreementActivity on a
 * titled web page, and a phone icon that asks for confirmation before dialing the number shown in
 * the layout. initViews binds the annotated fields and registers this screen as the click listener
 * for each row, the back area and the icon. onClickEvent then chooses the page by view id. Each
 * page address is the string from app.getDeviceToken() with a fixed file name appended.
 */
package com.zendemex.client.aboutus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback2.DialogButtonListener;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.agreement.AgreementActivity;
import com.zendemex.client.common.utils.CallPhone;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.util.DialogUtil;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.bean.CommonDialogBean;

/**
 * 关于我们
 * 
 */
public class AboutUsActivity extends BaseActivity {
	/**
	 * Fields marked with ViewInject stay null until ViewUtils.inject in initViews fills them from
	 * the layout set in initLayout.
	 */
	@ViewInject(R.id.title_left)
	private RelativeLayout titleLeft;
	@ViewInject(R.id.tv_title)
	private TextView titleText;
	@ViewInject(R.id.tv_version)
	private TextView versionText;
	@ViewInject(R.id.rl_relativeLayout01)
	private RelativeLayout relativeLayout01;
	@ViewInject(R.id.rl_relativeLayout02)
	private RelativeLayout relativeLayout02;
	@ViewInject(R.id.rl_relativeLayout03)
	private RelativeLayout relativeLayout03;
	@ViewInject(R.id.rl_relativeLayout04)
	private RelativeLayout relativeLayout04;
	@ViewInject(R.id.rl_relativeLayout05)
	private RelativeLayout relativeLayout05;
	@ViewInject(R.id.rl_relativeLayout06)
	private RelativeLayout relativeLayout06;
	@ViewInject(R.id.iv_call_phone)
	private ImageView callPhoneIcon;
	// 电话号码
	@ViewInject(R.id.tv_telphonenumber)
	private TextView phoneNumberText;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_aboutus);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initViews() {
		// Injection must come first, because every line below dereferences an injected field. The
		// ids are looked up in the content view, so setContentView must already have run.
		ViewUtils.inject(this);
		titleText.setText("关于我们");
		versionText.setText(app.getVersionName());
		// Each of the eight views registered here, the back area, the six rows and the phone icon,
		// passes its clicks to onClickEvent.
		titleLeft.setOnClickListener(this);
		relativeLayout01.setOnClickListener(this);
		relativeLayout02.setOnClickListener(this);
		relativeLayout03.setOnClickListener(this);
		relativeLayout04.setOnClickListener(this);
		relativeLayout05.setOnClickListener(this);
		relativeLayout06.setOnClickListener(this);
		callPhoneIcon.setOnClickListener(this);
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void onClickEvent(View v) {
		// One Bundle serves every case. Each case clears it before putting title and url, which
		// are handed to AgreementActivity through IntentHelper.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		// 返回上一页
		case R.id.title_left:
			finish();
			break;
		case R.id.rl_relativeLayout01:// 试乘试驾
			bundle.clear();
			bundle.putString("title",
					getString(R.string.aboutus_test_driver));
			// The address is plain string concatenation, so the value from app.getDeviceToken()
			// must already end where the file name can follow.
			bundle.putString("url",
					app.getDeviceToken() + "testdriveserpro.html");
			IntentHelper.startActivityWithBundle(AboutUsActivity.this,
					AgreementActivity.class, bundle);
			break;
		case R.id.rl_relativeLayout02:// 买车指南
			bundle.clear();
			bundle.putString("title",
					getString(R.string.aboutus_buy_car));
			bundle.putString("url",
					app.getDeviceToken() + "buycar.html");
			IntentHelper.startActivityWithBundle(AboutUsActivity.this,
					AgreementActivity.class, bundle);
			break;
		case R.id.rl_relativeLayout03:// 常见问题
			bundle.clear();
			bundle.putString("title",
					getString(R.string.aboutus_problem));
			bundle.putString("url",
					app.getDeviceToken() + "commonproblem.html");
			IntentHelper.startActivityWithBundle(AboutUsActivity.this,
					AgreementActivity.class, bundle);
			break;
		case R.id.rl_relativeLayout04:// APP简介
			bundle.clear();
			bundle.putString("title",
					getString(R.string.aboutus_app));
			bundle.putString("url",
					app.getDeviceToken() + "appintruduction.html");
			IntentHelper.startActivityWithBundle(AboutUsActivity.this,
					AgreementActivity.class, bundle);
			break;
		case R.id.rl_relativeLayout05:// 官方微信号
			bundle.clear();
			bundle.putString("title",
					getString(R.string.aboutus_wechat));
			bundle.putString("url",
					app.getDeviceToken() + "appintruduction.html");
			IntentHelper.startActivityWithBundle(AboutUsActivity.this,
					AgreementActivity.class, bundle);
			break;
		case R.id.rl_relativeLayout06:// 用户协议
			bundle.clear();
			bundle.putString("title",
					getString(R.string.user_agreement));
			bundle.putString("url",
					app.getDeviceToken() + "useragreement.html");
			IntentHelper.startActivityWithBundle(AboutUsActivity.this,
					AgreementActivity.class, bundle);
			break;
		case R.id.iv_call_phone:// 打电话
			showCallPhoneDialog();
			break;
		}
	}

	/**
	 * 打电话
	 */
	private void showCallPhoneDialog() {
		// The dialog texts come from string resources. button01 is cancel and button02 is confirm,
		// matching the two listener methods set below.
		CommonDialogBean commonDialogBean = new CommonDialogBean();
		commonDialogBean.title = getString(R.string.reminder);
		commonDialogBean.content = getString(R.string.call_telephone);
		commonDialogBean.button01 = getString(R.string.cancel);
		commonDialogBean.button02 = getString(R.string.confirm);
		final DialogUtil dialog = new DialogUtil(this);
		dialog.setDialogBean(commonDialogBean);
		dialog.showTwoButtonDialog();
		// The listener is attached after showTwoButtonDialog. Each button dismisses the dialog
		// itself before doing anything else.
		dialog.setButton02Listener(new DialogButtonListener() {

			@Override
			public void onButton02Click() {
				dialog.dismissDialog();
				// The number is read from the TextView at click time and trimmed, so CallPhone
				// receives whatever text the layout currently shows.
				CallPhone callPhone = new CallPhone(AboutUsActivity.this);
				callPhone.call(phoneNumberText.getText().toString()
						.trim());
				callPhone.call(phoneNumberText.getText().toString()
						.trim(), null);
			}

			@Override
			public void onButton01Click() {
				dialog.dismissDialog();
			}
		});
	}
}
