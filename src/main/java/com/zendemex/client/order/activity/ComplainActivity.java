/*
 * Submits a complaint about a test drive: one of five reason buttons sets a reason code, and the
 * trimmed text box adds an optional note. Both go to the complaint endpoint along with the drive
 * ID and the user ID. initData reads the drive ID and the nickname from the "bundle" extra and
 * creates reasonButtons before initView fills it. The submit button is disabled on click, then
 * re-enabled by each early return or by the response callback. On a zero result code the nickname
 * is passed on to ComplainSuccessActivity.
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
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.StringChecks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投诉
 * 
 */
public class ComplainActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {
	/** 标题 */
	@ViewInject(R.id.titleview)
	private TitleView titleView;
	/** 投诉原因 */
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
	@ViewInject(R.id.btn_confirm)
	private Button submitButton;
	@ViewInject(R.id.et_txt)
	private EditText contentEdit;

	/**
	 * The five reason buttons in order; uncheckOthers uses the list to clear all but the chosen
	 * one.
	 */
	private List<RadioButton> reasonButtons;
	/** 试驾订单ID */
	private String driveId;
	/** 昵称 */
	private String nickName;
	/** 投诉类型 */
	private String reasonType;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_complain);
	}

	@Override
	public void initData() {
		// A missing "bundle" extra makes bundle null and the next line throw. Missing keys leave
		// driveId or nickName null.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		driveId = bundle.getString("cardriveId");// 试驾订单ID
		nickName = bundle.getString("nickName");// 用户昵称
		reasonButtons = new ArrayList<RadioButton>();
	}

	@Override
	public void initView() {
		// Injection has to happen before any field below is used.
		ViewUtils.inject(this);
		// 设置标题
		titleView.setTitleLeft(true);
		titleView.setTitle("投诉");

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
		case R.id.btn_confirm: // 提交
			submitButton.setEnabled(false);// 点击后设置不可用状态，防止多次点击
			submitComplain();
			break;
		}
	}

	/**
	 * 重置其他单选按钮
	 * 
	 * @param button 当前选中的按钮
	 */
	private void uncheckOthers(RadioButton button) {
		// Reference comparison leaves only the given button checked.
		for (int i = 0; i < reasonButtons.size(); i++) {
			if (button != reasonButtons.get(i)) {
				reasonButtons.get(i).setChecked(false);
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecks made by uncheckOthers come back here with isChecked false and are ignored, so
		// reasonType keeps the last checked code. Tapping reason 2 gives "2".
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
	 * 提交投诉
	 */
	private void submitComplain() {
		if (!NetUtil.isNetworkAvailable(this)) {
			showToastRes(R.string.network_is_not_available);
			submitButton.setEnabled(true);
			return;
		}
		// With no reason chosen, it prompts the user and re-enables the button, and no request is
		// sent.
		if (StringChecks.isEmpty(reasonType)) {
			showToast("请选择一个投诉的原因");
			submitButton.setEnabled(true);
			return;
		}
		String uid = app.getUserInfo().uId;
		String remark = contentEdit.getText().toString().trim();
		// Field names match the cancel-test-drive request: "state" holds the reason code and
		// "content" holds the trimmed note.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cardriveId", driveId);
		params.put("state", reasonType);
		params.put("content", remark);
		params.put("uId", uid);

		sendRequest(RequestFactory.getInstance().buildRequest(params,
				new SubBaseResponseParser(),
				ServerInterfaceDefinition.OPT_GET_COMPLAIN_DRIVE),
				new RequestTask.ResultCallback<SubBaseResponse>() {

			@Override
			public void onResult(SubBaseResponse content, String url) {
				// Re-enabled for every outcome, including success, because this screen stays open
				// under ComplainSuccessActivity.
				submitButton.setEnabled(true);
				if (null != content) {
					showToast(content.msg);
					if (0 == content.code) {
						// The nickname is forwarded under "nickName", the key that
						// ComplainSuccessActivity reads.
						Bundle data = new Bundle();
						data.putString("nickName", nickName);
						IntentHelper.startActivityWithBundle(
								ComplainActivity.this,
								ComplainSuccessActivity.class, data);
					} else {
						// For a nonzero code, the toast above is the only feedback; the code and
						// the message go to the file log.
						FileLogger.log("CancelTestDriverActivity",
								4,
								getString(R.string.network_request_code)
										+ content.code);
						FileLogger.log("CancelTestDriverActivity",
								4,
								getString(R.string.network_request_msg)
										+ content.msg);
					}
				} else {

					FileLogger
							.log("CancelTestDriverActivity",
									4,
									getString(R.string.network_request_error));
				}
			}

		});

	}
}
