/*
 * Lets the user cancel an order by checking one of five reason buttons, adding an optional note
 * and submitting both to the cancel endpoint. initData reads the order ID and creates
 * reasonButtons, and initView fills that list and wires the listeners, so initData has to run
 * first. onCheckedChanged keeps reasonType in step with the one checked button. submitCancel
 * checks the network and the reason, then sends the request. On a zero result code it closes the
 * stacked activities above the first two.
 */
package com.zendemex.client.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import api.parse.SubBaseResponseParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.StringChecks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 取消试驾
 * 
 */
public class CancelOrderActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	/** 标题 */
	@ViewInject(R.id.titleview)
	private TitleView titleView;
	/** 订单ID */
	private String orderId;

	/**
	 * Each of the five reason buttons reports to onCheckedChanged, which maps it to a reason code
	 * from "1" to "5".
	 */
	@ViewInject(R.id.rb_reason1)
	private RadioButton reason1Button;
	@ViewInject(R.id.rb_reason2)
	private RadioButton reason2Button;
	@ViewInject(R.id.rb_reason3)
	private RadioButton reason3Button;
	@ViewInject(R.id.rb_reason4)
	private RadioButton reason4Button;
	@ViewInject(R.id.rb_reason5)
	private RadioButton reason5Button;

	@ViewInject(R.id.bt_enter)
	private Button submitButton;

	@ViewInject(R.id.et_txt)
	private EditText reasonEdit;

	/**
	 * Holds the five reason buttons in order so that uncheckOthers can clear all of them except
	 * the chosen one. It is created in initData and filled in initView.
	 */
	private List<RadioButton> reasonButtons;

	/**
	 * Code of the chosen reason, "1" to "5". It stays null until a button is checked, and
	 * submitCancel refuses to send while it is empty.
	 */
	private String reasonType;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_cancel_order);
	}

	@Override
	public void initData() {
		// 获取取消试驾传来的ID
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// getBundleExtra returns null when the intent has no "bundle" extra, so this line would
		// throw. A missing "key" leaves orderId null.
		orderId = bundle.getString("key");
		reasonButtons = new ArrayList<RadioButton>();
	}

	@Override
	public void initView() {
		// Fills the @ViewInject fields, which are null until this call, so every view access in
		// initView must come after it.
		ViewUtils.inject(this);
		// 设置标题
		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.cancel_order);

		reason1Button.setOnCheckedChangeListener(this);
		reason2Button.setOnCheckedChangeListener(this);
		reason3Button.setOnCheckedChangeListener(this);
		reason4Button.setOnCheckedChangeListener(this);
		reason5Button.setOnCheckedChangeListener(this);

		reasonButtons.add(reason1Button);
		reasonButtons.add(reason2Button);
		reasonButtons.add(reason3Button);
		reasonButtons.add(reason4Button);
		reasonButtons.add(reason5Button);

		submitButton.setOnClickListener(this);
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.bt_enter:
			// Disabled before submitting so repeated taps cannot send duplicate requests. Each
			// early return in submitCancel, and the request callback, enable it again.
			submitButton.setEnabled(false);
			submitCancel();
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a check sets reasonType. When uncheckOthers clears the other buttons, each cleared
		// button calls back here with isChecked false, and that call leaves the new value alone.
		// For example, tapping reason 3 sets "3" and clears buttons 1, 2, 4 and 5.
		switch (buttonView.getId()) {
		case R.id.rb_reason1:
			if (isChecked) {
				reasonType = "1";
				uncheckOthers(reason1Button);
			}
			break;
		case R.id.rb_reason2:
			if (isChecked) {
				reasonType = "2";
				uncheckOthers(reason2Button);
			}
			break;
		case R.id.rb_reason3:
			if (isChecked) {
				reasonType = "3";
				uncheckOthers(reason3Button);
			}
			break;
		case R.id.rb_reason4:
			if (isChecked) {
				reasonType = "4";
				uncheckOthers(reason4Button);
			}
			break;
		case R.id.rb_reason5:
			if (isChecked) {
				reasonType = "5";
				uncheckOthers(reason5Button);
			}
			break;
		}
	}

	/**
	 * 重置其他单选按钮
	 * 
	 * @param button 当前选中的按钮
	 */
	private void uncheckOthers(RadioButton button) {
		// Compares by reference, so only the exact button passed in keeps its checked state.
		for (int i = 0; i < reasonButtons.size(); i++) {
			if (button != reasonButtons.get(i)) {
				reasonButtons.get(i).setChecked(false);
			}
		}
	}

	/**
	 * 提交取消
	 */
	private void submitCancel() {
		if (!NetUtil.isNetworkAvailable(CancelOrderActivity.this)) {
			showToastRes(R.string.network_is_not_available);
			submitButton.setEnabled(true);
			return;
		}

		// With no reason chosen, it prompts the user and re-enables the button without sending
		// anything.
		if (StringChecks.isEmpty(reasonType)) {
			showToast("请选择您取消订单的原因");
			submitButton.setEnabled(true);
			return;
		}
		String uid = app.getUserInfo().uId;
		String remark = reasonEdit.getText().toString().trim();

		// Server field names: carspecialorderId carries orderId, type carries the reason code, and
		// content carries the trimmed note, which may be empty.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("carspecialorderId", orderId);
		params.put("type", reasonType);
		params.put("content", remark);
		params.put("uId", uid);

		sendRequest(RequestFactory.getInstance().buildRequest(params,
				new SubBaseResponseParser(),
				ServerInterfaceDefinition.OPT_GET_CANCEL_CAR_DRIVE),
				new RequestTask.ResultCallback<SubBaseResponse>() {

			@Override
			public void onResult(SubBaseResponse content, String url) {

				submitButton.setEnabled(true);
				// A null response is only logged as a request error, and the user gets no toast.
				if (null != content) {
					// 提示信息
					if (0 == content.code) {
						showToast(content.msg);
						// 清除本应用中上个界面的Activity
						for (int i = SoftApplication.activities.size() - 1; i > 1; i--) {
							SoftApplication.activities.get(i).finish();
							SoftApplication.activities.remove(i);
						}
						FileLogger.log("CancelOrderActivity", 4,
								"取消试驾成功");
					} else {
						// For a nonzero code the user sees nothing; the code and the message are
						// written to the file log only.
						FileLogger.log("CancelOrderActivity", 4,
								getResources()
										.getString(R.string.network_request_code)
										+ content.code);
						FileLogger.log("CancelOrderActivity", 4,
								getResources()
										.getString(R.string.network_request_msg)
										+ content.msg);
					}
				} else {
					FileLogger
							.log("CancelOrderActivity",
									4, getResources()
											.getString(
													R.string.network_request_error));
				}
			}
		});
	}
}
