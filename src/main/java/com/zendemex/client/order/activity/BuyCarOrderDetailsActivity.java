/*
 * Shows one car purchase order's details and lets the buyer act on it. The order id arrives in the
 * launching bundle, and loadData shows a loading view, registers a broadcast receiver and fetches
 * the details. Each successful response is stored in orderDetails and rendered by
 * bindOrderDetails. A matching broadcast swaps in a new order id and fetches again, so the screen
 * re-renders in place, and onDestroy unregisters the receiver. The order's type and ustate decide
 * the text, color and click action of the bottom button, while the title-bar menu offers the
 * company phone line and order cancellation.
 */
package com.zendemex.client.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import callback.ActionCallback;
import callback.ComplainCallback;

import com.alibaba.fastjson.JSONObject;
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
import com.zendemex.client.order.response.BuyCarOrderDetailsResponse;
import com.zendemex.client.personinfo.activity.PersonToShopActivity;
import com.zendemex.client.scanqrcode.activity.ScanQRCodeDetailsActivity;
import com.zendemex.client.share.SharePopupWindow;
import com.zendemex.client.share.ShareContentFactory;
import com.zendemex.client.privitro.activity.PriviTroDetailsActivity;
import com.zendemex.client.util.DialogUtil;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.util.bean.CommonDialogBean;

import api.parse.SubBaseResponseParser;
import app.callback2.DialogButtonListener;
import order.BuyCarOrderDetailsParser;

import java.util.HashMap;

/**
 * 爱车订单详情页
 * @category 客户端
 */
public class BuyCarOrderDetailsActivity extends BaseActivity {
	/** 订单id */
	private String carSpecialOrderId;
	
	/** 订单详情 */
	private BuyCarOrderDetailsBean orderDetails;
	
	/** 标题栏 */
	@ViewInject(R.id.titleview)
	private TitleView titleView;
	/** 加载过渡页面 */
	@ViewInject(R.id.loading)
	private LinearLayout loadingView;
	/** 用户头像 */
	@ViewInject(R.id.header_view)
	private HeaderView headerView;
	/** 用户昵称 */
	@ViewInject(R.id.tv_nickname)
	private TextView nicknameText;
	/** 用户性别图标 */
	@ViewInject(R.id.iv_sex)
	private ImageView sexIcon;
	/** 聊天图标 */
	@ViewInject(R.id.iv_chat)
	private ImageView chatIcon;
	/** 电话图标 */
	@ViewInject(R.id.iv_phone)
	private ImageView phoneIcon;
	/** 点击查看车辆 */
	@ViewInject(R.id.rl_car)
	private RelativeLayout carLayout;
	/** 车辆名称 */
	@ViewInject(R.id.tv_car_name)
	private TextView carNameText;
	/** 车辆配置类型 */
	@ViewInject(R.id.tv_car_type)
	private TextView carTypeText;
	/** 箭头图标 */
	@ViewInject(R.id.iv_arrow)
	private ImageView arrowIcon;
	/** 联系门店电话号码 */
	@ViewInject(R.id.tv_telphonenumber)
	private TextView telephoneText;
	/** 代卖门店名称 */
	@ViewInject(R.id.tv_4s_name)
	private TextView shopNameText;
	/** 门店地址 */
	@ViewInject(R.id.tv_4s_address)
	private TextView shopAddressText;
	/** 购车城市 */
	@ViewInject(R.id.tv_buy_car_city)
	private TextView buyCityText;
	/** 购车价格 */
	@ViewInject(R.id.tv_buy_car_price)
	private TextView priceText;
	/** 定金 */
	@ViewInject(R.id.tv_buy_car_earnest)
	private TextView earnestText;
	/** 购车类型 */
	@ViewInject(R.id.tv_buy_car_type)
	private TextView buyTypeText;
	/** 购车时间 */
	@ViewInject(R.id.tv_buy_car_time)
	private TextView buyTimeText;
	/** 爱车订单编号 */
	@ViewInject(R.id.tv_buy_car_num)
	private TextView orderNumText;
	/** 订单创建时间 */
	@ViewInject(R.id.tv_buy_car_createtime)
	private TextView createTimeText;
	/** 取消订单信息布局 */
	@ViewInject(R.id.cancel_order)
	private LinearLayout cancelOrderEntry;
	/** 根据订单的不同类型和交易状态动态显示的文字按钮 */
	@ViewInject(R.id.tv_btn)
	private TextView actionButton;
	/** 取消订单原因布局 */
	@ViewInject(R.id.ll_cancel_order)
	private LinearLayout cancelOrderLayout;
	/** 取消订单原因 */
	@ViewInject(R.id.tv_cancel_result1)
	private TextView cancelResultText1;
	/** 取消订单原因显示布局 */
	@ViewInject(R.id.ll_cancel_result2)
	private LinearLayout cancelResultLayout2;
	/** 取消订单原因详细描述 */
	@ViewInject(R.id.tv_cancel_result2)
	private TextView cancelResultText2;
	/** 订单更新广播接收器 */
	BroadcastReceiver orderReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Replaces the current order id with the one the broadcast carries, so a later
			// confirm-pickup request or cancel screen also targets that order, then refetches and
			// re-renders.
			carSpecialOrderId = intent.getStringExtra("carspecialorderId");
			requestOrderDetails();
		}
	};
	/** 分享弹窗 */
	private SharePopupWindow sharePopupWindow;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_buycar_order_details);
	}

	@Override
	public void readIntentExtras() {
		// The launching intent must carry a bundle extra named bundle that holds the order id
		// under key. The share window is built here so both the title-bar menu and
		// bindOrderDetails can configure it.
		carSpecialOrderId = getIntent().getBundleExtra("bundle").getString("key");
		sharePopupWindow = new SharePopupWindow(this);
	}

	@Override
	public void initViews() {
		// Fills every @ViewInject field from the layout set in setLayout, and all view access
		// below depends on this running first.
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle("订单详情");
		
		// 设置标题栏
		titleView.setRightIcon(R.drawable.menu);
		// Each tap on the menu icon resets the share content and both callbacks before showing the
		// window. The window's title and confirm labels are set separately by bindOrderDetails
		// from the order state.
		titleView.setOnTitleRightListener(new TitleView.TitleRightListener() {
			@Override
			public void onRightClick() {
				sharePopupWindow.setShareContent(new ShareContentFactory().downloadContentWithSloganTitleAlt());
				sharePopupWindow.show2();
				sharePopupWindow.setTitleClickListener(new ActionCallback() {
					@Override
					public void onAction() {
						// 客服电话
						showDefaultPhoneDialog();
					}
				});
				sharePopupWindow.setConfirmClickListener(new ComplainCallback() {

					@Override
					public void onComplain() {
						// 取消订单原因
						Bundle bundle = new Bundle();
						// Passes the order id under key, the same name this screen reads its own
						// id from, so the cancel screen gets the current id, including one
						// replaced by a broadcast.
						bundle.putString("key", carSpecialOrderId);
						IntentHelper.startActivityWithBundle(BuyCarOrderDetailsActivity.this, CancelOrderActivity.class, bundle);
					}
				});
			}
		});

		// Only these three views are routed to onClickEvent; actionButton gets its own listener
		// per order state in bindOrderDetails.
		carLayout.setOnClickListener(this);
		chatIcon.setOnClickListener(this);
		phoneIcon.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		// The loading view stays visible until the first response arrives, or until
		// requestOrderDetails finds no network.
		loadingView.setVisibility(View.VISIBLE);
		
		// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.zendemex.client.order.buycarorder.jpush");
		// The receiver is registered here and released in onDestroy, and while it is registered a
		// broadcast with this action reloads the screen.
		registerReceiver(orderReceiver, filter);
		
		requestOrderDetails();
	}

	@Override
	public void onClickEvent(View view) {
		Bundle bundle = new Bundle();
		// Ignores clicks before the first successful response, and also after a code-0 response
		// that carried no details bean.
		if (orderDetails == null) {
			return;
		}
		switch (view.getId()) {
		case R.id.rl_car:
			// 查看爱车
			if("0".equals(orderDetails.type)) {
				bundle.clear();
				HashMap<String, String> jsonMap = new HashMap<String, String>();
				jsonMap.put("carspecialId", orderDetails.carspecialId);
				// The target screen receives its argument as a JSON string under extras: an object
				// with a single carspecialId entry.
				bundle.putString("extras", JSONObject.toJSONString(jsonMap));
				IntentHelper.startActivityWithBundle(this, PriviTroDetailsActivity.class, bundle);
			}
			break;
		case R.id.nwiv_header:
			// 查看门店
			bundle.clear();
			bundle.putString("sId", orderDetails.sId);
			bundle.putBoolean("needAgree", false);
			IntentHelper.startActivityWithBundle(this, PersonToShopActivity.class, bundle);
			break;
		case R.id.iv_chat:
			// 聊天
			UserBean user = new UserBean();
			user.uId = orderDetails.sId;
			user.nickName = orderDetails.name;
			user.avatar = orderDetails.photo;
			// The shop's id, name and photo are saved as a chat user before the chat opens, keyed
			// by sId, which is also the userId passed to ChatActivity.
			user.saveUser(user);
			
			bundle.clear();
			bundle.putString("userId", orderDetails.sId);
			// 加载最近聊天列表
			ChatManager.getInstance().loadRecentChats();
			IntentHelper.startActivityWithExtras(this, ChatActivity.class, bundle);
			break;
		case R.id.iv_phone:
			// 打电话
			showPhoneDialog();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (orderReceiver != null) {
			// Pairs with registerReceiver in loadData.
			unregisterReceiver(orderReceiver);
		}
	}
	
	/**
	 * 拨打门店电话
	 */
	private void showPhoneDialog() {
		CommonDialogBean bean = new CommonDialogBean();
		bean.title = "是否确认拨打？";
		// The dialog shows the number that will be dialed. It reads orderDetails, which
		// onClickEvent has already checked is non-null.
		bean.content = orderDetails.telephone;
		bean.button01 = getResources().getString(R.string.cancel);
		bean.button02 = getResources().getString(R.string.confirm);

		DialogUtil dialog = new DialogUtil(this);
		dialog.setDialogBean(bean);
		dialog.showTwoButtonDialog();

		// The listener is attached after the dialog is shown. Both buttons dismiss the dialog, and
		// only confirm hands the shop's telephone, together with sId, to CallPhone.
		dialog.setButton02Listener(new DialogButtonListener() {

			@Override
			public void onConfirm() {
				dialog.dismissDialog();
				CallPhone telphone = new CallPhone(BuyCarOrderDetailsActivity.this);
				telphone.call(orderDetails.telephone);
				telphone.call(orderDetails.telephone, orderDetails.sId);
			}

			@Override
			public void onCancel() {
				dialog.dismissDialog();
			}
		});
	}

	/**
	 * 请求订单详情
	 */
	private void requestOrderDetails() {
		// Without network the loading view is hidden at once and nothing is sent, so the screen
		// keeps whatever was last bound.
		if (!NetUtil.isNetworkAvailable(this)) {
			loadingView.setVisibility(View.GONE);
			showToast(R.string.network_is_not_available);
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("carspecialorderId", carSpecialOrderId);
		executeRequest(RequestFactory.getInstance().buildRequest(params, new BuyCarOrderDetailsParser(),
				ServerInterfaceDefinition.OPT_GET_BUYCAR_ORDER_DETAILS), new RequestTask.ResultCallback<BuyCarOrderDetailsResponse>() {

			@Override
			public void onResult(BuyCarOrderDetailsResponse data, String error) {
				// Hides the loading view on every outcome: success, a server error code or a null
				// response.
				loadingView.setVisibility(View.GONE);
				if (data != null) {
					// Code 0 means success. Any other code is written to FileLogger at level 4
					// along with its message, and the screen is left unchanged.
					if (data.code == 0) {
						// The stored bean is replaced even when it is null; binding is then
						// skipped and later onClickEvent taps are ignored.
						orderDetails = data.buyCarOrderDetailsBean;
						if (orderDetails != null)
							bindOrderDetails();
					} else {
						FileLogger.log("BuyCarOrderDetailsActivity", 4, getString(R.string.network_request_code) + data.code);
						FileLogger.log("BuyCarOrderDetailsActivity", 4, getString(R.string.network_request_msg) + data.msg);
					}
				} else {
					FileLogger.log("BuyCarOrderDetailsActivity", 4, getString(R.string.network_request_error));
				}
			}
		});
	}

	/**
	 * 绑定订单详情
	 */
	private void bindOrderDetails() {
		// 用户头像
		headerView.setUsername(orderDetails.sId);
		headerView.loadImage(orderDetails.photo, R.drawable.default_header_icon);
		// 昵称
		nicknameText.setText(orderDetails.name);
		// shopValidate must parse as an integer, but every value reaches the default branch. That
		// branch picks the gender icon from sex: 0 is man, 1 is female, and anything else leaves
		// the icon as it was.
		switch(Integer.valueOf(orderDetails.shopValidate)) {
		default:
			// 判定性别
			if ("0".equals(orderDetails.sex)) {
				sexIcon.setImageResource(R.drawable.man);
			} else if ("1".equals(orderDetails.sex)) {
				sexIcon.setImageResource(R.drawable.female);
			}
			break;
		}
		// 车辆名称
		carNameText.setText(orderDetails.carName);
		// 车辆配置类型
		carTypeText.setText(orderDetails.title);
		
		// The arrow marks the car row as tappable, and onClickEvent opens the car only for type 0.
		if("0".equals(orderDetails.type)) {
			arrowIcon.setVisibility(View.VISIBLE);
		} else if ("1".equals(orderDetails.type)) {
			arrowIcon.setVisibility(View.GONE);
		}
		
		// 电话
		telephoneText.setText(orderDetails.telephone);
		// 代卖门店
		shopNameText.setText(orderDetails.getCarName);
		// Posted rather than run inline, since getLineCount returns 0 until the view has a layout.
		// Text that wraps to two or more lines is left-aligned, and a single line is
		// right-aligned.
		shopNameText.post(new Runnable() {
			
			@Override
			public void run() {
				if (shopNameText.getLineCount() > 1) {
					shopNameText.setGravity(Gravity.LEFT);
				} else {
					shopNameText.setGravity(Gravity.RIGHT);
				}
			}
		});
		// 门店地址
		shopAddressText.setText(orderDetails.getCarAddress);
		// Same alignment rule as the shop name above.
		shopAddressText.post(new Runnable() {

			@Override
			public void run() {
				if (shopAddressText.getLineCount() > 1) {
					shopAddressText.setGravity(Gravity.LEFT);
				} else {
					shopAddressText.setGravity(Gravity.RIGHT);
				}
			}
		});
		// 城市
		buyCityText.setText(orderDetails.buyCity);
		// 购车价格
		priceText.setText(orderDetails.carMoney);
		// 定金
		if (StringChecks.isEmpty(orderDetails.payMoney)) {
			// An empty deposit is shown as 0.
			earnestText.setText("0");
		} else {
			earnestText.setText(orderDetails.payMoney);
		}
		// 购车类型
		if (!StringChecks.isEmpty(orderDetails.buyType)) {
			// buyType is parsed only when non-empty. Values outside 0 to 3 leave the previous text
			// in place.
			switch (Integer.valueOf(orderDetails.buyType)) {
			case 0:
				buyTypeText.setText("新车全款");
				break;
			case 1:
				buyTypeText.setText("新车贷款");
				break;
			case 2:
				buyTypeText.setText("全款置换");
				break;
			case 3:
				buyTypeText.setText("贷款置换");
				break;
			}
		}
		// 购车时间
		buyTimeText.setText(orderDetails.buyTime);
		// 订单编号
		orderNumText.setText(orderDetails.orderNum);
		// 订单创建时间
		createTimeText.setText(orderDetails.createTime);
		// 根据订单的不同类型和交易状态动态显示的按钮名称
		actionButton.setOnClickListener(null);
		// type and ustate are parsed as integers, so both must be numeric strings. Type 0 and type
		// 1 orders use separate state tables. For example, type 0 with ustate 2 shows the
		// confirm-pickup label in the clickable color, and a tap calls requestConfirmPickup.
		switch (Integer.valueOf(orderDetails.type)) {
		case 0:
			switch (Integer.valueOf(orderDetails.ustate)) {
			case -9:
				sharePopupWindow.setTitle("客服电话");
				actionButton.setText("未支付已过期");
				actionButton.setTextColor(getResources().getColor(R.color.mm_font_white));
				actionButton.setBackgroundResource(R.color.mm_noclick);
				break;
			case -2:
				sharePopupWindow.setTitle("客服电话");
				actionButton.setText("申请取消");
				actionButton.setTextColor(getResources().getColor(R.color.mm_font_white));
				actionButton.setBackgroundResource(R.color.mm_noclick);
				break;
			case -1:
				sharePopupWindow.setTitle("客服电话");
				actionButton.setText("已取消订购");
				actionButton.setTextColor(getResources().getColor(R.color.mm_font_white));
				actionButton.setBackgroundResource(R.color.mm_noclick);
				break;
			case 0:
				// 付款
				sharePopupWindow.setTitle("客服电话");
				// Only ustate 0 and 1 of a type 0 order set the menu's confirm label for
				// cancelling the order.
				sharePopupWindow.setConfirmText("取消订购");
				actionButton.setText("去支付");
				actionButton.setTextColor(getResources().getColor(R.color.mm_font_white));
				actionButton.setBackgroundResource(R.color.mm_click);
				actionButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// Payment uses the id from the bean rather than the carSpecialOrderId
						// field.
						bundle.putString("carspecialorderId", orderDetails.carspecialorderId);
						IntentHelper.startActivityWithBundle(BuyCarOrderDetailsActivity.this, ScanQRCodeDetailsActivity.class, bundle);
					}
				});
				break;
			case 1:
				sharePopupWindow.setTitle("客服电话");
				sharePopupWindow.setConfirmText("取消订购");
				actionButton.setText("商家未确认提车");
				actionButton.setTextColor(getResources().getColor(R.color.mm_font_white));
				actionButton.setBackgroundResource(R.color.mm_noclick);
				break;
			case 2:
				sharePopupWindow.setTitle("客服电话");
				actionButton.setText("确认提车");
				actionButton.setTextColor(getResources().getColor(R.color.mm_font_white));
				actionButton.setBackgroundResource(R.color.mm_click);
				actionButton.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						// A successful confirm closes this screen; see requestConfirmPickup.
						requestConfirmPickup();
					}
				});
				break;
			case 3:
				sharePopupWindow.setTitle("客服电话");
				actionButton.setText("已提车(审核中)");
				actionButton.setTextColor(getResources().getColor(R.color.mm_font_white));
				actionButton.setBackgroundResource(R.color.mm_noclick);
				break;
			case 4:
				sharePopupWindow.setTitle("客服电话");
				actionButton.setText("已提车(审核通过)");
				actionButton.setTextColor(getResources().getColor(R.color.mm_font_white));
				actionButton.setBackgroundResource(R.color.mm_noclick);
				break;
			case 5:
				sharePopupWindow.setTitle("客服电话");
				actionButton.setText("已提车(审核未通过)");
				actionButton.setTextColor(getResources().getColor(R.color.mm_font_white));
				actionButton.setBackgroundResource(R.color.mm_noclick);
				break;
			}
			
			break;
		case 1:
			switch (Integer.valueOf(orderDetails.ustate)) {
			case 2:
				sharePopupWindow.setTitle("客服电话");
				actionButton.setText("确认购车交易");
				actionButton.setTextColor(getResources().getColor(R.color.mm_font_white));
				actionButton.setBackgroundResource(R.color.mm_click);
				actionButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						requestConfirmPickup();
					}
				});
				break;
			case 3:
				sharePopupWindow.setTitle("客服电话");
				actionButton.setText("已确认购车交易(审核中)");
				actionButton.setBackgroundResource(R.color.mm_noclick);
				// Type 1 states 3 to 5 also disable the button, while type 0 states only switch to
				// the unclickable color.
				actionButton.setEnabled(false);
				break;
			case 4:
				sharePopupWindow.setTitle("客服电话");
				actionButton.setText("已确认购车交易(审核通过)");
				actionButton.setBackgroundResource(R.color.mm_noclick);
				actionButton.setEnabled(false);
				break;
			case 5:
				sharePopupWindow.setTitle("客服电话");
				actionButton.setText("已确认购车交易(审核未通过)");
				actionButton.setBackgroundResource(R.color.mm_noclick);
				actionButton.setEnabled(false);
				break;
			}
			break;
		}
		
		// 取消订单原因(订单取消类型、订单取消描述)
		if (StringChecks.isEmpty(orderDetails.canceltype)) {
			// 取消订单原因布局隐藏
			cancelOrderEntry.setVisibility(View.GONE);
			cancelOrderLayout.setVisibility(View.GONE);
		} else { 
			// 取消订单原因布局显示
			cancelOrderEntry.setVisibility(View.VISIBLE);
			cancelOrderLayout.setVisibility(View.VISIBLE);
			// 订单取消类型
			switch(Integer.valueOf(orderDetails.canceltype)) {
				case 1:
					cancelResultText1.setText(R.string.cancel_order_result1);
					break;
				case 2:
					cancelResultText1.setText(R.string.cancel_order_result2);
					break;
				case 3:
					cancelResultText1.setText(R.string.cancel_order_result3);
					break;
				case 4:
					cancelResultText1.setText(R.string.cancel_order_result4);
					break;
				case 5:
					cancelResultText1.setText(R.string.cancel_order_result5);
					break;
			}
			// 订单取消描述
			if (!StringChecks.isEmpty(orderDetails.cancelcontent)) {
				// The description row is shown only when a description exists.
				cancelResultLayout2.setVisibility(View.VISIBLE);
				cancelResultText2.setText(orderDetails.cancelcontent);
			}
		}
	}
	
	/**
	 * 请求确认提车 
	 */
	private void requestConfirmPickup() {
		// The loading view is not involved here, so without network the only feedback is a toast.
		if (!NetUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_is_not_available);
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("carspecialorderId", carSpecialOrderId);
		// Sends the field id, which a broadcast may have replaced since launch.
		executeRequest(RequestFactory.getInstance().buildRequest(params, new SubBaseResponseParser(),
				ServerInterfaceDefinition.OPT_GET_CONFIRM_GET_CAR), new RequestTask.ResultCallback<SubBaseResponse>() {

			@Override
			public void onResult(SubBaseResponse data, String error) {
				if (data != null) {
					// On code 0 the server message is toasted and the activity finishes. Failures
					// are logged at level 4 and the screen stays open.
					if (data.code == 0) {
						showToast(data.msg);
						finish();
					} else {
						FileLogger.log("BuyCarOrderDetailsActivity", 4, getString(R.string.network_request_code) + data.code);
						FileLogger.log("BuyCarOrderDetailsActivity", 4, getString(R.string.network_request_msg) + data.msg);
					}
				} else {
					FileLogger.log("BuyCarOrderDetailsActivity", 4, getString(R.string.network_request_error));
				}
			}
		});
	}
	
	/**
	 * 拨打公司电话
	 */
	private void showDefaultPhoneDialog() {
		// Same two-button dialog pattern as showPhoneDialog, but the title and number come from
		// string resources and null is passed to CallPhone in place of a shop id.
		CommonDialogBean bean = new CommonDialogBean();
		bean.title = getString(R.string.call_telephone);
		bean.content = getString(R.string.telephone_number);
		bean.button01 = getResources().getString(R.string.cancel);
		bean.button02 = getResources().getString(R.string.confirm);

		DialogUtil dialog = new DialogUtil(this);
		dialog.setDialogBean(bean);
		dialog.showTwoButtonDialog();

		dialog.setButton02Listener(new DialogButtonListener() {

			@Override
			public void onConfirm() {
				dialog.dismissDialog();
				CallPhone telphone = new CallPhone(BuyCarOrderDetailsActivity.this);
				telphone.call(getString(R.string.telephone_number));
				telphone.call(getString(R.string.telephone_number), null);
			}

			@Override
			public void onCancel() {
				dialog.dismissDialog();
			}
		});
	}
}
