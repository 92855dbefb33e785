/*
 * Shows one buy-car order fetched by its id and adapts the screen to the order's state. initData
 * reads the id, and initListener registers a receiver and issues the first load. Each successful
 * response fills the fields and calls one state method, which sets the title action, the bottom
 * button and the content container. orderId and orderDetails are shared: broadcasts can swap
 * orderId and reload, while the click handlers read orderDetails. Confirming pickup posts to the
 * server and moves the view to the pending-review state without reloading.
 */
package com.zendemex.client.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import order.PayOrderDetailsParser;

import app.callback2.DialogButtonListener;

import api.parse.SubBaseResponseParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.chat.ChatManager;
import com.zendemex.client.chat.activity.ChatActivity;
import com.zendemex.client.chat.bean.UserBean;
import com.zendemex.client.common.utils.CallPhone;
import com.zendemex.client.common.views.HeaderView;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.order.bean.BuyCarOrderDetailsBean;
import com.zendemex.client.order.response.PayOrderDetailsResponse;
import com.zendemex.client.order.view.PayOrderAlEvaluateView;
import com.zendemex.client.order.view.PayOrderCancelView;
import com.zendemex.client.order.view.PayOrderEvaluateView;
import com.zendemex.client.scanqrcode.activity.ScanQRCodeDetailsActivity;
import com.zendemex.client.util.DecimalMath;
import com.zendemex.client.util.DialogUtil;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.util.bean.CommonDialogBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 买车单详情
 */
public class PayOrderDetailsActivity extends BaseActivity
{

	@ViewInject(R.id.titleview)
	private TitleView titleView; // 标题
	
	@ViewInject(R.id.loading)
	private LinearLayout loadingLayout;
	
	@ViewInject(R.id.header_view)
	private HeaderView headerView; // 头像
	
	@ViewInject(R.id.tv_nickname)
	private TextView nicknameView; // 昵称
	
	@ViewInject(R.id.iv_sex)
	private ImageView sexIcon; // 性别
	
	@ViewInject(R.id.iv_chat)
	private ImageView chatIcon; // 对话
	
	@ViewInject(R.id.iv_phone)
	private ImageView phoneIcon; // 电话
	
	@ViewInject(R.id.tv_car_name)
	private TextView carNameView; // 商家成交的车系
	
	@ViewInject(R.id.tv_car_type)
	private TextView carTypeView; // 商家成交车系型号
	
	@ViewInject(R.id.tv_selling_price)
	private TextView sellingPriceView; // 商家销售价格
	
	@ViewInject(R.id.tv_mm_price)
	private TextView mmPriceView; // MM价格
	
	@ViewInject(R.id.tv_pay_money)
	private TextView payMoneyView; // 我支付金额
	
	@ViewInject(R.id.tv_telphone)
	private TextView telephoneView; // 电话
	
	@ViewInject(R.id.tv_shop_name)
	private TextView shopNameView; // 商场名称
	
	@ViewInject(R.id.tv_shop_address)
	private TextView shopAddressView; // 商场地址
	
	@ViewInject(R.id.tv_order_num)
	private TextView orderNumView; // 订单编号
	
	@ViewInject(R.id.tv_order_createtime)
	private TextView createTimeView; // 成单时间
	
	@ViewInject(R.id.fl_container)
	private FrameLayout contentContainer; // 内容容器
	
	@ViewInject(R.id.ll_btns)
	private LinearLayout buttonsLayout; // 按钮布局
	
	@ViewInject(R.id.tv_btn)
	private TextView actionButton; // 可操作的按钮
	
	/**
	 * Stays null until the first successful load, and onClickEvent ignores taps until then; later
	 * loads replace it.
	 */
	private BuyCarOrderDetailsBean orderDetails; // 订单详情
	
	/**
	 * Set from the launching bundle under "key" and overwritten by the carspecialorderId extra of
	 * either broadcast.
	 */
	private String orderId; // 订单id
 	/**
 	 * carMoney is multiplied by this before payMoney is subtracted, and the difference is then
 	 * divided by it again; see fillViews.
 	 */
 	private Double baseAmount = 10000D; // 金额计算基数
	
 	
 	/**
 	 * Both actions replace orderId with the broadcast's order and reload, so an open screen can
 	 * switch to another order.
 	 */
 	BroadcastReceiver orderReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if ("com.zendemex.client.payOrderEvaluate".equals(intent.getAction())) {
				orderId = intent.getStringExtra("carspecialorderId");
				loadOrderDetails();
			}
			if("com.zendemex.client.order.buycarorder.jpush".equals(intent.getAction())){
				orderId = intent.getStringExtra("carspecialorderId");
				loadOrderDetails();
			}
		}
	};
	
	
	@Override
	public void setContentLayout()
	{
		setContentView(R.layout.activity_pay_order_details);
	}

	@Override
	public void initData()
	{
		// Expects the launching intent to carry a bundle extra named "bundle" that holds the order
		// id under "key".
		Bundle bundle = getIntent().getBundleExtra("bundle");
		orderId = bundle.getString("key");
	}

	@Override
	public void initView()
	{
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle("订单详情");
		
		phoneIcon.setOnClickListener(this);
		chatIcon.setOnClickListener(this);
		// showPayDeposit and showConfirmPickup later replace this button's click listener; the
		// other states only disable the button.
		actionButton.setOnClickListener(this);
	}

	@Override
	public void initListener()
	{
		loadingLayout.setVisibility(View.VISIBLE);
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zendemex.client.order.buycarorder.jpush");
		intentFilter.addAction("com.zendemex.client.payOrderEvaluate");
		// Unregistered in onDestroy.
		registerReceiver(orderReceiver, intentFilter);
		
		// Loading starts here, once per creation; after that, reloads come only from the receiver.
		loadOrderDetails();
	}

	@Override
	public void onClickEvent(View v)
	{
		// Every branch below reads orderDetails, so taps before the details arrive do nothing.
		if (null == orderDetails) {
			return;
		}
		switch (v.getId()) {
		case R.id.iv_chat: // 对话

			// Stores the seller's id, name and photo as a local user so the chat screen can show
			// them, then opens the chat with that id.
			UserBean userBean = new UserBean();
			userBean.uId = orderDetails.sId;
			userBean.nickName = orderDetails.name;
			userBean.avatar = orderDetails.photo;
			userBean.saveUser(userBean);
			
			Bundle bundle = new Bundle();
			bundle.putString("userId", orderDetails.sId);
			ChatManager.getInstance().prepareChat();
			IntentHelper.startActivityWithExtras(PayOrderDetailsActivity.this, ChatActivity.class, bundle);
			break;

		case R.id.iv_phone: // 打电话
			callTelephone();
			break;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (null != orderReceiver)
		{
			unregisterReceiver(orderReceiver);
		}
	}
	
	/**
	 * 加载订单详情
	 */
	private void loadOrderDetails(){
		if(!NetUtil.isNetworkAvailable(PayOrderDetailsActivity.this)){
			loadingLayout.setVisibility(View.GONE);
			showToast(R.string.network_is_not_available);
			return;
		}
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Requests by the current orderId, which a broadcast may have changed.
		params.put("carspecialorderId", orderId);

		sendRequest(RequestFactory.getInstance().buildRequest(params, new PayOrderDetailsParser(), ServerInterfaceDefinition.OPT_GET_PAY_ORDER_DETAILS), new RequestTask.ResultCallback<PayOrderDetailsResponse>() {
			
			@Override
			public void onResult(PayOrderDetailsResponse response, String msg) {
				// Hides the loading view on every response. A failure is only logged and keeps
				// whatever was shown before.
				loadingLayout.setVisibility(View.GONE);
				
				if(null != response){
					if(0 == response.code){
						orderDetails = response.buyCarOrderDetailsBean;
						// A success without a details body leaves the views untouched.
						if(null != orderDetails){
							fillViews();
						}
					}else{
						FileLogger.log("PayOrderDetailsActivity", 4, getString(R.string.network_request_code) + response.code);
						FileLogger.log("PayOrderDetailsActivity", 4, getString(R.string.network_request_msg) + response.msg);
					}
				}else{
					FileLogger.log("PayOrderDetailsActivity", 4, getString(R.string.network_request_error));
				}
			}
		});
	}
	
	/**
	 * 填充视图
	 */
	private void fillViews(){
		// 填入头像
		headerView.setUsername(orderDetails.sId);
		headerView.loadImage(orderDetails.photo, R.drawable.default_header_icon);
		nicknameView.setText(orderDetails.name);
		
		// 填入性别
		if ("0".equals(orderDetails.sex)) {
			
			// "0" shows the male icon and "1" the female icon; any other value hides the icon.
			sexIcon.setImageResource(R.drawable.man);
			
		} else if ("1".equals(orderDetails.sex)) {
			
			sexIcon.setImageResource(R.drawable.female);
			
		} else {
			
			sexIcon.setVisibility(View.GONE);
		}
		
		// 车名 车型
		carNameView.setText(orderDetails.carName.trim());
		carTypeView.setText(orderDetails.title.trim());
		
		// 销售价 MM价 支付款
		sellingPriceView.setText(orderDetails.carMoney);
		mmPriceView.setText(orderDetails.payMoney);
		
		// Both prices are parsed as numbers for the calculation below, while the raw strings are
		// displayed unchanged above.
		Double dCarPrice = Double.parseDouble(orderDetails.carMoney); //购车价格
		// The amount due is (carMoney × 10000 − payMoney) / 10000, divided with scale 2. For
		// example, carMoney 15.5 and payMoney 2000 give (155000 − 2000) / 10000 = 15.3.
		Double dPayMoney = Double.parseDouble(orderDetails.payMoney); //支付定金
		
		//我的应付款
		payMoneyView.setText(String.valueOf(DecimalMath.divide2(DecimalMath.subtract2(DecimalMath.multiply2(dCarPrice, baseAmount), dPayMoney), baseAmount, 2)));
		
		// 电话
		telephoneView.setText(orderDetails.telephone);
		
		// 商场名称 地址
		shopNameView.setText(orderDetails.getCarName);
		shopAddressView.setText(orderDetails.getCarAddress);
		
		// 订单编号 时间
		orderNumView.setText(orderDetails.orderNum);
		createTimeView.setText(orderDetails.createTime);
		
		// ustate is parsed to an int to pick exactly one state method. A value outside the listed
		// cases leaves the title, button and container as an earlier state set them.
		switch (Integer.valueOf(orderDetails.ustate))
		{
		case -9:
			showExpired();	// 过期
			break;
		case -1:
			showCancelled();// 已取消
			break;
		case 0:
			showPayDeposit();// 待支付
			break;
		case 1:
			showAwaitingMerchant(); // 待商家确认
			break;
		case 2:
			showConfirmPickup(); // 待确认提车
			break;
		case 3:
			showPendingReview(); // 待审核
			break;
		case 4:
			showEvaluate();	// 待评价
			break;
		case 5:
			showReviewRejected(); // 审核未通过
			break;
		case 6:
			showEvaluated();	// 已评价
			break;
		}
	}
	
	/**
	 * 待支付定金状态(状态:0)
	 */
	private void showPayDeposit(){
		// No cancel action is offered while the deposit is unpaid.
		titleView.setTitleRight(false);
		
		actionButton.setEnabled(true);
		buttonsLayout.setVisibility(View.VISIBLE);
		actionButton.setText("支付定金");
		
		// Replaces the activity as the click listener. The order id is read at tap time, so a
		// reload that happens before the tap is picked up.
		actionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Bundle bundle = new Bundle();
				bundle.putString("carspecialorderId", orderDetails.carspecialorderId);
				IntentHelper.startActivityWithBundle(PayOrderDetailsActivity.this, ScanQRCodeDetailsActivity.class,bundle);
			}
		});
	}
	
	/**
	 * 待商家确认状态(状态:1)
	 */
	private void showAwaitingMerchant(){
		
		// States 1 and 2 both offer cancelling, which launches CancelOrderActivity with the order
		// id under "key".
		titleView.setTitleRight(true);
		titleView.setRightContent(R.string.cancel_order, getResources().getInteger(R.integer.font_size));
		
		titleView.setOnTitleRightListener(new TitleView.TitleRightListener() {
			
			@Override
			public void onRightClick() {
				Bundle bundle = new Bundle();
				bundle.putString("key", orderDetails.carspecialorderId);
				IntentHelper.startActivityWithBundle(PayOrderDetailsActivity.this, CancelOrderActivity.class, bundle);
			}
		});
		
		// Disabled so that a listener left by an earlier state cannot fire; only the text is
		// shown.
		actionButton.setEnabled(false);
		buttonsLayout.setVisibility(View.VISIBLE);
		
		actionButton.setText("商家未确认提车(已支付定金)");
		// Clears any evaluation or cancel view that a previous state added.
		contentContainer.removeAllViews();
	}
	
	/**
	 * 待确认提车状态(状态:2)
	 */
	private void showConfirmPickup(){
		
		titleView.setTitleRight(true);
		titleView.setRightContent(R.string.cancel_order, getResources().getInteger(R.integer.font_size));
		
		titleView.setOnTitleRightListener(new TitleView.TitleRightListener() {
			
			@Override
			public void onRightClick() {
				Bundle bundle = new Bundle();
				bundle.putString("key", orderDetails.carspecialorderId);
				IntentHelper.startActivityWithBundle(PayOrderDetailsActivity.this, CancelOrderActivity.class, bundle);
			}
		});
		
		actionButton.setEnabled(true);
		buttonsLayout.setVisibility(View.VISIBLE);
		
		actionButton.setText("确认提车");
		// Each tap sends a confirm request; the button stays enabled until a successful response
		// switches to showPendingReview.
		actionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 确认提车
				confirmPickup();
			}
		});
		
		contentContainer.removeAllViews();
	}
	
	/**
	 * 待审核状态(状态:3)
	 */
	private void showPendingReview(){
		// Reached either from a load with ustate 3 or from a successful confirmPickup.
		titleView.setTitleRight(false);
		
		actionButton.setEnabled(false);
		buttonsLayout.setVisibility(View.VISIBLE);
		
		actionButton.setText("已提车(审核中)");
		
		contentContainer.removeAllViews();
	}
	
	/**
	 * 待评价状态(状态:4)
	 */
	private void showEvaluate(){
		titleView.setTitleRight(false);
		
		actionButton.setEnabled(false);
		// The whole button bar is hidden, and the evaluation view takes its place in the
		// container.
		buttonsLayout.setVisibility(View.GONE);
		
		contentContainer.removeAllViews();
		
		PayOrderEvaluateView payOrderEvaluateView = new PayOrderEvaluateView(this);
		// Uses orderId rather than orderDetails.carspecialorderId, so it follows the id this
		// screen loaded.
		payOrderEvaluateView.setCarspecialorderId(orderId); 
		contentContainer.addView(payOrderEvaluateView);
	}
	
	/**
	 * 审核未通过状态(状态:5)
	 */
	private void showReviewRejected(){
		titleView.setTitleRight(false);
		
		actionButton.setEnabled(false);
		buttonsLayout.setVisibility(View.VISIBLE);
		
		actionButton.setText("已提车(审核未通过)");
		
		contentContainer.removeAllViews();
		
	}
	
	/**
	 * 已评价状态(状态:6)
	 */
	private void showEvaluated(){
		titleView.setTitleRight(false);
		
		actionButton.setEnabled(false);
		buttonsLayout.setVisibility(View.GONE);
		
		contentContainer.removeAllViews();
		
		PayOrderAlEvaluateView payOrderAlEvaluateView = new PayOrderAlEvaluateView(this);
		// star is passed straight to the seek bar.
		payOrderAlEvaluateView.setSeekBar(orderDetails.star);
		List<String> tags = new ArrayList<String>();
		// In both branches commentword is split on commas into tags, so "clean,fast" gives two
		// tags; the comment text is set only when it is present.
		if(!StringChecks.isEmpty(orderDetails.comment)){
			if(!StringChecks.isEmpty(orderDetails.commentword)){
				String[] strings = orderDetails.commentword.split(",");
				for (int i = 0; i < strings.length; i++) {
					tags.add(strings[i]);
				}
			}
			payOrderAlEvaluateView.setTv_evaluate(orderDetails.comment);
		}else{
			if(!StringChecks.isEmpty(orderDetails.commentword)){
				String[] strings = orderDetails.commentword.split(",");
				for (int i = 0; i < strings.length; i++) {
					tags.add(strings[i]);
				}
			}
		}
		// An empty list is passed when there are no tag words.
		payOrderAlEvaluateView.addTags(this ,tags);
		
		contentContainer.addView(payOrderAlEvaluateView);
		
	}
	
	/**
	 * 已取消状态(状态:-1)
	 */
	private void showCancelled(){
		titleView.setTitleRight(false);
		
		actionButton.setEnabled(false);
		buttonsLayout.setVisibility(View.VISIBLE);
		
		actionButton.setText("订单已取消");
		
		
		contentContainer.removeAllViews();
		
		PayOrderCancelView payOrderCancelView = new PayOrderCancelView(this);
		// canceltype is parsed to an int for the first result line; cancelcontent is shown only
		// when it is not empty.
		payOrderCancelView.setResult1(Integer.valueOf(orderDetails.canceltype));
		if(!StringChecks.isEmpty(orderDetails.cancelcontent)){
			payOrderCancelView.setResult2(orderDetails.cancelcontent);
		}
		
		contentContainer.addView(payOrderCancelView);
		
	}
	
	/**
	 * 已过期状态(状态:-9)
	 */
	private void showExpired(){
		titleView.setTitleRight(false);
		
		// Sets the enabled state, visibility and text. The listener and container keep whatever
		// an earlier state left.
		actionButton.setEnabled(false);
		buttonsLayout.setVisibility(View.VISIBLE);
		actionButton.setText("订单已过期");
	}
	
	/**
	 * 拨打电话
	 */
	private void callTelephone() {

		CommonDialogBean dialogBean = new CommonDialogBean();
		dialogBean.title = getString(R.string.reminder);
		// The phone number appears on its own line below the prompt.
		dialogBean.content = getString(R.string.car_details_call_telephone) + "\n" + orderDetails.telephone;
		dialogBean.button01 = getString(R.string.cancel);
		dialogBean.button02 = getString(R.string.confirm);

		final DialogUtil dialog = new DialogUtil(this);
		dialog.setDialogBean(dialogBean);
		dialog.showTwoButtonDialog();
		// The listener is attached after the dialog is shown, and the first button only dismisses
		// it.
		dialog.setButton02Listener(new DialogButtonListener() {

			@Override
			public void onButton01Click() {
				dialog.dismissDialog();
			}

			@Override
			public void onButton02Click() {
				dialog.dismissDialog();
				
				// Dismisses the dialog first, then places the call through CallPhone with the
				// number, and again with the number and the seller id.
				CallPhone phone = new CallPhone(PayOrderDetailsActivity.this);
				phone.call(orderDetails.telephone);
				phone.call(orderDetails.telephone, orderDetails.sId);
			}
		});
	}
	
	/**
	 * 确认提车
	 */
	private void confirmPickup(){
		// Unlike loadOrderDetails, no loading view is involved; without network only a toast
		// appears.
		if(!NetUtil.isNetworkAvailable(PayOrderDetailsActivity.this)){
			showToast(R.string.network_is_not_available);
			return;
		}
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("carspecialorderId", orderId);
		
		sendRequest(RequestFactory.getInstance().buildRequest(params, new SubBaseResponseParser(), ServerInterfaceDefinition.OPT_GET_CONFIRM_GET_CAR), new RequestTask.ResultCallback<SubBaseResponse>() {
			
			@Override
			public void onResult(SubBaseResponse response, String msg) {
				if(null != response){
					if(0 == response.code){
						// Shows the server's message, then updates the screen without refetching,
						// so orderDetails.ustate still holds the old state.
						showToast(response.msg);
						showPendingReview(); //待审核 
					}else{
						// Failures are only logged, and the confirm button stays as it was.
						FileLogger.log("PayOrderDetailsActivity", 4, getString(R.string.network_request_code) + response.code);
						FileLogger.log("PayOrderDetailsActivity", 4, getString(R.string.network_request_msg) + response.msg);
					}
				}else{
					FileLogger.log("PayOrderDetailsActivity", 4, getString(R.string.network_request_error));
				}
			}
		});
	}	
		
	
}
