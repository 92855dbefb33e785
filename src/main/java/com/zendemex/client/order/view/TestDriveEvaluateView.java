/*
 * Shows a finished test drive with a form for rating the merchant and the car. initViews inflates
 * the layout, caches the views and links each SeekBar to its own score text, and the submit step
 * reads the scores from those texts. setTestDriveDetailsBean binds the merchant block, and the
 * host passes its submit button to setUserEvaluate. Submitting collects the user id, both scores
 * and both texts and posts them with the bean's ids. The server message is toasted, and an
 * evaluate action is broadcast when the code is 0.
 */
package com.zendemex.client.order.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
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
 * 试驾评价
 * 
 * @ClassName: TestDriveEvaluateView
 */
public class TestDriveEvaluateView extends RelativeLayout implements View.OnClickListener {

	private HeaderView headerView; // 商家头像

	private TextView nameText; // 商家名称

	private ImageView sexImage; // 性别

	private TextView shopNameText; // 商家名称

	private TextView distanceText; // 距离

	private TextView chatText; // 聊天

	private TextView callText; // 电话

	/**
	 * Only user drags update shopScoreText, and the submitted shop score is read from that text,
	 * not from this bar.
	 */
	private SeekBar shopScoreBar; // 评分

	/**
	 * Holds the value sent as shopscore; it keeps the layout's initial text until the bar is
	 * dragged.
	 */
	private TextView shopScoreText; // 评分

	private EditText shopEvaluateEdit; // 评价

	/**
	 * Works the same way as the shop bar, feeding carScoreText, which is sent as carscore.
	 */
	private SeekBar carScoreBar; // 车辆评分

	private TextView carScoreText; // 车辆评分

	private EditText carEvaluateEdit; // 车辆评价

	/**
	 * Set by setTestDriveDetailsBean and read by clicks and the request, so it must be set before
	 * any click.
	 */
	private TestDriveDetailsBean details;

	private Context context;

	/**
	 * Created in initViews and handed the submit button on each click before submitting.
	 */
	private ClickFilter clickTracker;

	public void setTestDriveDetailsBean(TestDriveDetailsBean details) {
		this.details = details;
		bindData();
	}

	public TestDriveEvaluateView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		clickTracker = new ClickFilter();
		View layout = LayoutInflater.from(context).inflate(R.layout.test_drive_evaluate, this);
		headerView = (HeaderView) layout.findViewById(R.id.header_view);
		nameText = (TextView) layout.findViewById(R.id.tv_name);
		sexImage = (ImageView) layout.findViewById(R.id.iv_sex);
		shopNameText = (TextView) layout.findViewById(R.id.tv_shopName);
		distanceText = (TextView) layout.findViewById(R.id.tv_distance);
		chatText = (TextView) layout.findViewById(R.id.tv_chat);
		callText = (TextView) layout.findViewById(R.id.tv_call);
		shopScoreBar = (SeekBar) layout.findViewById(R.id.sb_shop_score);
		shopScoreText = (TextView) layout.findViewById(R.id.tv_shop_score);
		shopEvaluateEdit = (EditText) layout.findViewById(R.id.et_shop_evaluate);
		carScoreBar = (SeekBar) layout.findViewById(R.id.sb_car_score);
		carScoreText = (TextView) layout.findViewById(R.id.tv_car_score);
		carEvaluateEdit = (EditText) layout.findViewById(R.id.et_car_evaluate);

		// Only onProgressChanged does work; start and stop of tracking are ignored.
		shopScoreBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Calls to setProgress from code pass fromUser as false and leave the text alone.
				// For example, dragging to 4 sets the text to "4", which submitEvaluation later
				// sends.
				if (fromUser) {
					shopScoreText.setText(String.valueOf(progress));
				}
			}
		});

		carScoreBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The same user-only rule applies here, so a programmatic progress change never
				// alters the car score that is sent.
				if (fromUser) {
					carScoreText.setText(String.valueOf(progress));
				}
			}
		});
	}

	/**
	 * Fills the merchant block with no sId check, so chat and call are always wired once a bean is
	 * set.
	 */
	private void bindData() {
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

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// Saves the merchant as a UserBean, clears unread state and opens ChatActivity with
		// "userId"; context must be a FragmentActivity.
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

		case R.id.button: // 提交

			// There is no state check here: every submit click is filtered and then submitted, so
			// repeated requests depend only on the filter.
			clickTracker.filter(view);
			submitEvaluation();
			break;
		}
	}

	// 拨打电话
	private void showCallDialog() {
		// Two-button dialog that shows the phone number, with cancel and confirm labels from
		// resources.
		CommonDialogBean cdb = new CommonDialogBean();
		cdb.title = "是否确认拨打？";
		cdb.content = details.telephone;
		cdb.button01 = this.context.getString(R.string.cancel);
		cdb.button02 = this.context.getString(R.string.confirm);
		final DialogUtil dialogUtil = new DialogUtil(context);
		dialogUtil.setDialogBean(cdb);
		dialogUtil.showTwoButtonDialog();
		// Both callbacks dismiss the captured dialogUtil; confirm then dials through both
		// CallPhone overloads, the second also given sId.
		dialogUtil.setButton02Listener(new DialogButtonListener() {
			@Override
			public void onCancel() {
				dialogUtil.dismissDialog();
			}

			@Override
			public void onConfirm() {
				dialogUtil.dismissDialog();
				CallPhone callPhone = new CallPhone(context);
				callPhone.call(details.telephone);
				callPhone.call(details.telephone, details.sId);
			}
		});
	}

	/**
	 * 提交试驾后评价
	 */
	private void submitEvaluation() {
		// With no network the user sees a toast and no request is sent.
		if (!NetUtil.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.network_is_not_available, Toast.LENGTH_SHORT).show();
		} else {
			// The logged-in user's id comes from the application, so getUserInfo must return a
			// user at this point.
			String uId = SoftApplication.instance.getUserInfo().uId;
			// Scores are read as the visible text, trimmed, and sent as strings; a bar that was
			// never dragged sends whatever text the layout started with.
			String car_score = carScoreText.getText().toString().trim();
			String car_content = carEvaluateEdit.getText().toString().trim();
			String shop_score = shopScoreText.getText().toString().trim();
			String shop_content = shopEvaluateEdit.getText().toString().trim();

			// The request pairs the user and merchant ids, the drive and car type ids, and the two
			// score/comment pairs for car and shop.
			HashMap<String, Object> requestMap = new HashMap<String, Object>();
			requestMap.put("uId", uId);
			requestMap.put("sId", details.sId);
			requestMap.put("cardriveId", details.cardriveId);
			requestMap.put("cartTypeId", details.cartTypeId);
			requestMap.put("carscore", car_score);
			requestMap.put("carcontent", car_content);
			requestMap.put("shopscore", shop_score);
			requestMap.put("shopcontent", shop_content);

			RequestData data = RequestFactory.getInstance().buildRequest(requestMap, new SubBaseResponseParser(),
					ServerInterfaceDefinition.OPT_ADD_CAR_COMMENT);

			SoftApplication.getInstance().executeRequest(data, new RequestTask.ResultCallback<SubBaseResponse>() {

				@Override
				public void onResult(SubBaseResponse result, String otherError) {
					if (null != result) {
						// The server message is toasted for every non-null response, success or
						// not; only code 0 sends the evaluate broadcast.
						Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
						if (result.code == 0) {
							Intent intent = new Intent();
							intent.setAction("com.zendemex.client.order.userevaluate");
							context.sendBroadcast(intent);
						} else {
							// Failure codes are logged as two separate entries, one with the code
							// and one with the message.
							FileLogger.log("TestDriveEvaluateView", Log.INFO, context.getResources().getString(R.string.network_request_code)
									+ result.code);
							FileLogger.log("TestDriveEvaluateView", Log.INFO, context.getResources().getString(R.string.network_request_msg)
									+ result.msg);
						}
					} else {
						// A null result logs only a generic request-error string, and the user
						// gets no toast.
						FileLogger.log("TestDriveEvaluateView", Log.INFO, context.getResources().getString(R.string.network_request_error));
					}
				}
			});
		}
	}

	/**
	 * Registers the host's submit button; it must have the id R.id.button to reach
	 * submitEvaluation through onClick.
	 */
	public void setUserEvaluate(View button) {
		button.setOnClickListener(this);
	}
}
