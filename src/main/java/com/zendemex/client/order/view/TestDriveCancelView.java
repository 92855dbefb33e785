/*
 * Shows a cancelled test drive. The constructor inflates the layout and caches its child views.
 * setTestDriveDetailsBean then stores the bean and fills three things from it: the merchant block,
 * the cancel notice and the cancel reasons. The merchant block is hidden when the bean has no sId,
 * and in that case the chat and call listeners are never attached. onClick and showCallDialog read
 * the same stored bean, so it must be set before anything can be clicked.
 */
package com.zendemex.client.order.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback2.DialogButtonListener;

import com.zendemex.client.R;
import com.zendemex.client.chat.ChatManager;
import com.zendemex.client.chat.activity.ChatActivity;
import com.zendemex.client.chat.bean.UserBean;
import com.zendemex.client.common.utils.CallPhone;
import com.zendemex.client.common.views.HeaderView;
import com.zendemex.client.order.bean.TestDriveDetailsBean;
import com.zendemex.client.util.DialogUtil;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.util.bean.CommonDialogBean;

/**
 * 取消试驾view
 * @ClassName: TestDriveCancelView 
 */
public class TestDriveCancelView extends RelativeLayout implements View.OnClickListener {

	private HeaderView headerView; // 商家头像

	private TextView nameText; // 商家名称

	private ImageView sexImage; // 性别

	private TextView shopNameText; // 商家名称

	private TextView distanceText; // 距离

	private TextView chatText; // 聊天

	private TextView callText; // 电话

	private TextView contentText; // 取消提示

	/**
	 * Set by setTestDriveDetailsBean and read by bindData, onClick and the call dialog callbacks.
	 */
	private TestDriveDetailsBean details;

	/**
	 * Used for inflation, string lookup and dialogs, and cast to FragmentActivity when the chat
	 * screen is opened.
	 */
	private Context context;

	/**
	 * Rebinds every view on each call; details must not be null, because bindData reads its fields
	 * at once.
	 */
	public void setTestDriveDetailsBean(TestDriveDetailsBean details) {
		this.details = details;
		bindData();
	}

	public TestDriveCancelView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private TextView cancelResult1Text;

	private LinearLayout cancelResult2Layout;

	private TextView cancelResult2Text;

	private RelativeLayout shopLayout;

	private void initViews() {
		// Passing this as the root attaches the inflated layout to this view, so the returned view
		// is this RelativeLayout and the lookups below search its new children.
		View layout = LayoutInflater.from(context).inflate(R.layout.test_drive_cancel, this);
		shopLayout = (RelativeLayout) layout.findViewById(R.id.rl_shop_layout);
		headerView = (HeaderView) layout.findViewById(R.id.header_view);
		nameText = (TextView) layout.findViewById(R.id.tv_name);
		sexImage = (ImageView) layout.findViewById(R.id.iv_sex);
		shopNameText = (TextView) layout.findViewById(R.id.tv_shopName);
		distanceText = (TextView) layout.findViewById(R.id.tv_distance);
		chatText = (TextView) layout.findViewById(R.id.tv_chat);
		callText = (TextView) layout.findViewById(R.id.tv_call);
		contentText = (TextView) layout.findViewById(R.id.tv_content);

		cancelResult1Text = (TextView) layout.findViewById(R.id.tv_cancel_result1);
		// bindData only ever sets this row to VISIBLE and never hides it, so its default
		// visibility comes from the layout.
		cancelResult2Layout = (LinearLayout) layout.findViewById(R.id.ll_cancel_result2);
		cancelResult2Text = (TextView) layout.findViewById(R.id.tv_cancel_result2);
	}

	private void bindData() {
		// With no merchant id there is no one to chat with or call, so the whole merchant block is
		// hidden and the chat and call listeners are left unset.
		if (StringChecks.isEmpty(details.sId)) {
			shopLayout.setVisibility(View.GONE);
		} else {
			headerView.setUsername(details.sId);
			headerView.loadImage(details.photo, R.drawable.default_header_icon);
			nameText.setText(details.name);
			// Sex "0" picks the man icon and "1" the female icon; any other value leaves the image
			// background as inflated.
			if ("0".equals(details.sex)) {
				sexImage.setBackgroundResource(R.drawable.man);
			} else if ("1".equals(details.sex)) {
				sexImage.setBackgroundResource(R.drawable.female);
			}
			shopNameText.setText(details.shopName);
			// The distance string is shown exactly as the bean holds it, with no formatting.
			distanceText.setText(details.length);
			chatText.setOnClickListener(this);
			callText.setOnClickListener(this);
		}

		// 根据ustate判断是买家取消还是卖家取消
		if ("8".equals(details.ustate)) {
			// Any ustate other than "8" or "9" leaves the notice text as inflated.
			contentText.setText("您已取消试驾");
		} else if ("9".equals(details.ustate)) {
			contentText.setText("销售顾问已取消试驾服务");
		}
		
		if (!StringChecks.isEmpty(details.state)) {
			// state must be a decimal integer string, or Integer.valueOf throws
			// NumberFormatException. For example, "3" selects cancel_testdrive_result3, while "7"
			// falls to default and leaves the text unchanged.
			int state = Integer.valueOf(details.state);
			switch (state) {
			case 1:
				cancelResult1Text.setText(R.string.cancel_testdrive_result1);
				break;
			case 2:
				cancelResult1Text.setText(R.string.cancel_testdrive_result2);
				break;
			case 3:
				cancelResult1Text.setText(R.string.cancel_testdrive_result3);
				break;
			case 4:
				cancelResult1Text.setText(R.string.cancel_testdrive_result4);
				break;
			case 5:
				cancelResult1Text.setText(R.string.cancel_testdrive_result5);
				break;

			default:
				break;
			}
		}
		// The second result row appears only when the bean carries a non-empty free-text cancel
		// reason.
		if (!StringChecks.isEmpty(details.cancelcontent)) {
			cancelResult2Layout.setVisibility(View.VISIBLE);
			cancelResult2Text.setText(details.cancelcontent);
		}
	}

	@Override
	public void onClick(View view) {
		// Only the chat and call texts reach this handler, and only when bindData found an sId.
		switch (view.getId()) {

		case R.id.tv_chat: // 聊天

			// Stores the merchant's id, name and photo as a UserBean through saveUser before the
			// chat opens.
			UserBean user = new UserBean();
			user.uId = details.sId;
			user.nickName = details.name;
			user.avatar = details.photo;
			user.saveUser(user);

			Bundle bundle = new Bundle();
			bundle.putString("userId", details.sId);
			// Clears the unread state on the chat manager, then starts ChatActivity with the
			// merchant id under "userId". The cast throws ClassCastException if context is not a
			// FragmentActivity.
			ChatManager.getInstance().clearUnread();
			IntentHelper.startActivityWithExtras((FragmentActivity) context, ChatActivity.class, bundle);

			break;

		case R.id.tv_call: // 电话

			showCallDialog();
			break;
		}
	}

	// 拨打电话
	private void showCallDialog() {
		// The dialog body shows the phone number; button01 gets the cancel label and button02 the
		// confirm label.
		CommonDialogBean cdb = new CommonDialogBean();
		cdb.title = "是否确认拨打？";
		cdb.content = details.telephone;
		cdb.button01 = this.context.getString(R.string.cancel);
		cdb.button02 = this.context.getString(R.string.confirm);
		final DialogUtil dialogUtil = new DialogUtil(context);
		dialogUtil.setDialogBean(cdb);
		dialogUtil.showTwoButtonDialog();
		// Both callbacks dismiss the same dialogUtil instance, captured as final, that showed the
		// dialog.
		dialogUtil.setButton02Listener(new DialogButtonListener() {
			@Override
			public void onCancel() {
				dialogUtil.dismissDialog();
			}

			@Override
			public void onConfirm() {
				dialogUtil.dismissDialog();
				// CallPhone receives the number through both call overloads, and the second one is
				// also given the merchant id.
				CallPhone callPhone = new CallPhone(context);
				callPhone.call(details.telephone);
				callPhone.call(details.telephone, details.sId);
			}
		});
	}

}
