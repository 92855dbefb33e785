/*
 * Shows a completed test drive evaluation: a person's avatar, name, sex icon, shop name and
 * distance, plus the shop score and car score, each with its comment, and chat and call buttons.
 * init only finds the views. All content, and the click listeners, arrive when
 * setTestDriveDetailsBean stores the bean and runs fillData, so the buttons do nothing before that
 * call. Chat needs the context to be a FragmentActivity, and both actions read from the stored
 * bean.
 */
package com.zendemex.client.order.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.zendemex.client.widget.NoSlideSeekBar;

/**
 * @ClassName: TestDriveAlEvaluateView
 */
public class TestDriveAlEvaluateView extends RelativeLayout implements View.OnClickListener {

	private HeaderView headerView;
	private TextView nameView;
	private ImageView sexView;
	private TextView shopNameView;
	private TextView distanceView;
	private TextView chatView;
	private TextView callView;
	private NoSlideSeekBar shopScoreBar;
	private TextView shopScoreView;
	private TextView shopEvaluateView;
	private NoSlideSeekBar carScoreBar;
	private TextView carScoreView;
	private TextView carEvaluateView;
	private TestDriveDetailsBean testDriveDetails;
	private Context context;

	/**
	 * Has to be called after construction, with a non-null bean, because fillData dereferences it
	 * straight away. Calling it again refills every view from the new bean.
	 */
	public void setTestDriveDetailsBean(TestDriveDetailsBean testDriveDetails) {
		this.testDriveDetails = testDriveDetails;
		fillData();
	}

	public TestDriveAlEvaluateView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	@Override
	public void onClick(View v) {
		// Only the chat and call views are registered, so these two ids are the only cases.
		switch (v.getId()) {
		case R.id.tv_call:
			showCallDialog();
			break;

		case R.id.tv_chat:
			// A UserBean is built from the bean's sId, name and photo and passed to saveUser, and
			// prepareChat runs, before ChatActivity starts with sId as the userId extra.
			UserBean user = new UserBean();
			user.uId = testDriveDetails.sId;
			user.nickName = testDriveDetails.name;
			user.avatar = testDriveDetails.photo;
			user.saveUser(user);
			
			Bundle bundle = new Bundle();
			bundle.putString("userId", testDriveDetails.sId);
			ChatManager.getInstance().prepareChat();
			IntentHelper.startActivityWithExtras((FragmentActivity) context, ChatActivity.class, bundle);
			break;
			
		}
	}

	/**
	 * Inflating with a root attaches test_drive_alevaluate to this view, and the lookups below
	 * search its children.
	 */
	private void init() {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.test_drive_alevaluate, this);
		headerView = (HeaderView) view.findViewById(R.id.header_view);
		nameView = (TextView) view.findViewById(R.id.tv_name);
		sexView = (ImageView) view.findViewById(R.id.iv_sex);
		shopNameView = (TextView) view.findViewById(R.id.tv_shopName);
		distanceView = (TextView) view.findViewById(R.id.tv_distance);
		chatView = (TextView) view.findViewById(R.id.tv_chat);
		callView = (TextView) view.findViewById(R.id.tv_call);
		shopScoreBar = (NoSlideSeekBar) view.findViewById(R.id.sb_shop_score);
		shopScoreView = (TextView) view.findViewById(R.id.tv_shop_score);
		shopEvaluateView = (TextView) view.findViewById(R.id.tv_shop_evaluate);
		carScoreBar = (NoSlideSeekBar) view.findViewById(R.id.sb_car_score);
		carScoreView = (TextView) view.findViewById(R.id.tv_car_score);
		carEvaluateView = (TextView) view.findViewById(R.id.tv_car_evaluate);
	}
	
	private void fillData() {
		headerView.setUsername(testDriveDetails.sId);
		headerView.loadImage(testDriveDetails.photo, R.drawable.default_header_icon);
		nameView.setText(testDriveDetails.name);
		// The code "0" sets the man icon and "1" the female icon; any other value or null leaves
		// the icon unset.
		if ("0".equals(testDriveDetails.sex)) {
			sexView.setBackgroundResource(R.drawable.man);
		} else if ("1".equals(testDriveDetails.sex)) {
			sexView.setBackgroundResource(R.drawable.female);
		}
		shopNameView.setText(testDriveDetails.shopName);
		distanceView.setText(testDriveDetails.length);
		chatView.setOnClickListener(this);
		callView.setOnClickListener(this);
		// The scores are parsed with Integer.valueOf, so a non-integer score such as "4.5" or null
		// throws NumberFormatException partway through filling the views.
		shopScoreBar.setProgress(Integer.valueOf(testDriveDetails.shopscore));
		shopScoreView.setText(testDriveDetails.shopscore);
		// An empty shop comment shows the leave_a_message string instead of blank text; the car
		// comment below works the same way.
		if (StringChecks.isEmpty(testDriveDetails.shopcontent)) {
			shopEvaluateView.setText(R.string.leave_a_message);
		} else {
			shopEvaluateView.setText(testDriveDetails.shopcontent);
		}
		carScoreBar.setProgress(Integer.valueOf(testDriveDetails.carscore));
		carScoreView.setText(testDriveDetails.carscore);
		if (StringChecks.isEmpty(testDriveDetails.carcontent)) {
			carEvaluateView.setText(R.string.leave_a_message);
		} else {
			carEvaluateView.setText(testDriveDetails.carcontent);
		}
	}
	
	/**
	 * The dialog shows the telephone number as its content, with cancel as button 1 and confirm as
	 * button 2. The listener is attached after the dialog is shown. Confirm dismisses the dialog
	 * and hands the number to CallPhone, while cancel only dismisses it.
	 */
	private void showCallDialog() {
		CommonDialogBean dialogBean = new CommonDialogBean();
		dialogBean.title = "是否确认拨打？";
		dialogBean.content = testDriveDetails.telephone;
		dialogBean.button01 = context.getString(R.string.cancel);
		dialogBean.button02 = context.getString(R.string.confirm);
		final DialogUtil dialogUtil = new DialogUtil(context);
		dialogUtil.setDialogBean(dialogBean);
		dialogUtil.showTwoButtonDialog();
		dialogUtil.setButton02Listener(new DialogButtonListener() {
			
			@Override
			public void onButton02Click() {
				dialogUtil.dismissDialog();
				
				CallPhone callPhone = new CallPhone(context);
				callPhone.call(testDriveDetails.telephone);
				callPhone.call(testDriveDetails.telephone, testDriveDetails.sId);
			}
			
			@Override
			public void onButton01Click() {
				dialogUtil.dismissDialog();
			}
		});
	}
}
