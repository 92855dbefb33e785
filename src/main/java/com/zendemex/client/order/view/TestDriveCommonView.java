/*
 * Shows a test drive that has not been cancelled and lets the user confirm it.
 * setTestDriveDetailsBean stores the bean, fills the merchant block and attaches the chat and call
 * clicks. The host passes its confirm button to setBtnClick, so the same onClick handles it. A
 * confirm click acts only when ustate is "3": the view goes to a ClickFilter, then the drive id is
 * posted with state "3". On response code 0 the server message is toasted and a finish action is
 * broadcast.
 */
package com.zendemex.client.order.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.callback2.DialogButtonListener;

import click.ClickFilter;

import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.chat.ChatManager;
import com.zendemex.client.chat.activity.ChatActivity;
import com.zendemex.client.chat.bean.UserBean;
import com.zendemex.client.common.utils.CallPhone;
import com.zendemex.client.common.views.HeaderView;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.order.bean.TestDriveDetailsBean;
import com.zendemex.client.util.DialogUtil;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.bean.CommonDialogBean;

import api.parse.SubBaseResponseParser;

import java.util.HashMap;

/**
 * 试驾-未取消 view
 * @ClassName: TestDriveCommonView 
 */
public class TestDriveCommonView extends RelativeLayout implements View.OnClickListener {

	private HeaderView headerView; // 商家头像

	private TextView nameText; // 商家名称

	private ImageView sexImage; // 性别

	private TextView shopNameText; // 商家名称

	private TextView distanceText; // 距离

	private TextView chatText; // 聊天

	private TextView callText; // 电话

	/**
	 * Set by setTestDriveDetailsBean; every click handler and the confirm request read it, so it
	 * must be set before any click.
	 */
	private TestDriveDetailsBean details;

	/**
	 * Used for inflation, toasts, dialogs and broadcasts, and cast to FragmentActivity for the
	 * chat screen.
	 */
	private Context context;

	/**
	 * Created once in initViews and handed each confirm click before the request is sent.
	 */
	private ClickFilter clickTracker;

	/**
	 * Rebinds the merchant views on each call; details must not be null.
	 */
	public void setTestDriveDetailsBean(TestDriveDetailsBean details) {
		this.details = details;
		bindData();
	}

	public TestDriveCommonView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		clickTracker = new ClickFilter();
		// Inflating with this as the root attaches the layout directly to this view.
		View layout = LayoutInflater.from(context).inflate(R.layout.test_drive_common, this);
		headerView = (HeaderView) layout.findViewById(R.id.header_view);
		nameText = (TextView) layout.findViewById(R.id.tv_name);
		sexImage = (ImageView) layout.findViewById(R.id.iv_sex);
		shopNameText = (TextView) layout.findViewById(R.id.tv_shopName);
		distanceText = (TextView) layout.findViewById(R.id.tv_distance);
		chatText = (TextView) layout.findViewById(R.id.tv_chat);
		callText = (TextView) layout.findViewById(R.id.tv_call);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.tv_chat: // 聊天

			UserBean user = new UserBean();
			user.uId = details.sId;
			user.nickName = details.name;
			user.avatar = details.photo;
			user.saveUser(user);

			Bundle bundle = new Bundle();
			bundle.putString("userId", details.sId);
			ChatManager.getInstance().clearUnread();
			IntentHelper.startActivityWithExtras((FragmentActivity) context, ChatActivity.class, bundle);

			break;

		case R.id.tv_call: // 电话

			showCallDialog();
			break;

		case R.id.button: // 确认

			// Confirmation is offered only in ustate "3"; in any other state a click on the button
			// does nothing at all.
			if ("3".equals(details.ustate)) {
				clickTracker.filter(view);
				confirmTestDrive();
			}
			break;
		}
	}

	/**
	 * The button must have the id R.id.button, because onClick routes by id and the switch ignores
	 * any other id.
	 */
	public void setBtnClick(View button) {
		button.setOnClickListener(this);
	}

	private void bindData() {
		// There is no sId check here, unlike the cancelled view, so the merchant block is always
		// filled and chat and call are always wired.
		headerView.setUsername(details.sId);
		headerView.loadImage(details.photo, R.drawable.default_header_icon);
		nameText.setText(details.name);
		// Sex "0" picks the man icon and "1" the female icon; other values keep the inflated
		// background.
		if ("0".equals(details.sex)) {
			sexImage.setBackgroundResource(R.drawable.man);
		} else if ("1".equals(details.sex)) {
			sexImage.setBackgroundResource(R.drawable.female);
		}
		shopNameText.setText(details.shopName);
		distanceText.setText(details.length);
		chatText.setOnClickListener(this);
		callText.setOnClickListener(this);
	}

	// 拨打电话
	private void showCallDialog() {
		// Builds a two-button dialog that shows the phone number, with cancel and confirm labels
		// from resources.
		CommonDialogBean cdb = new CommonDialogBean();
		cdb.title = "是否确认拨打？";
		cdb.content = details.telephone;
		cdb.button01 = this.context.getString(R.string.cancel);
		cdb.button02 = this.context.getString(R.string.confirm);
		final DialogUtil dialogUtil = new DialogUtil(context);
		dialogUtil.setDialogBean(cdb);
		dialogUtil.showTwoButtonDialog();
		// Both callbacks dismiss the captured dialogUtil; only confirm goes on to dial.
		dialogUtil.setButton02Listener(new DialogButtonListener() {
			@Override
			public void onCancel() {
				dialogUtil.dismissDialog();
			}

			@Override
			public void onConfirm() {
				dialogUtil.dismissDialog();
				// The number goes through both CallPhone call overloads, and the second also gets
				// the merchant id.
				CallPhone callPhone = new CallPhone(context);
				callPhone.call(details.telephone);
				callPhone.call(details.telephone, details.sId);
			}
		});
	}

	//确认试驾
	private void confirmTestDrive() {

		// With no network the user sees a toast and no request is built or sent.
		if (!NetUtil.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
		} else {

			HashMap<String, Object> requestMap = new HashMap<String, Object>();
			// The request carries only the drive id and the fixed state "3", which matches the
			// only ustate in which this method is reached.
			requestMap.put("cardriveId", details.cardriveId);
			requestMap.put("state", "3");
			RequestData data = RequestFactory.getInstance().buildRequest(requestMap, new SubBaseResponseParser(),
					ServerInterfaceDefinition.OPT_GET_CONFIRM_CAR_DRIVE);

			// The callback receives either a parsed SubBaseResponse or null, and each outcome is
			// handled separately below.
			SoftApplication.instance.executeRequest(data, new RequestTask.ResultCallback<SubBaseResponse>() {

				@Override
				public void onResult(SubBaseResponse result, String otherError) {
					if (null != result) {
						// Code 0 counts as success: the server message is toasted and the finish
						// action is broadcast with no extras.
						if (result.code == 0) {
							Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							intent.setAction("com.zendemex.client.order.userconfirmfinish.testdrive");
							context.sendBroadcast(intent);
						} else {
							// A nonzero code gives no toast; the code and the message are written
							// as two separate log entries.
							FileLogger.log("TestDriveCommonView", Log.INFO, context.getResources().getString(R.string.network_request_code)
									+ result.code);
							FileLogger.log("TestDriveCommonView", Log.INFO, context.getResources().getString(R.string.network_request_msg)
									+ result.msg);
						}
					} else {
						// A null result logs only a generic request-error string.
						FileLogger.log("TestDriveCommonView", Log.INFO, context.getResources().getString(R.string.network_request_error));
					}
				}
			});
		}
	}

}
