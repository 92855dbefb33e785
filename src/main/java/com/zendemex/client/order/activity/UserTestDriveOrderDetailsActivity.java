/*
 * Shows one test-drive order's details and changes its bottom button and popup menu to match the
 * order's ustate code. The order id comes from the launching intent in dealLogicBeforeInitView.
 * initView binds the views, and dealLogicAfterInitView registers the push receiver and starts the
 * fetch. A successful fetch stores testDriveDetailsBean, and refreshView hands it to one
 * setUstateN method. Pushes move the state to 2 or 3 locally, or trigger a refetch on shop cancel.
 * The bottom button either confirms the drive, which takes state 3 to 4, or submits the evaluation
 * and finishes.
 */
package com.zendemex.client.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.easemob.easeui.domain.EaseUser;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.chat.ChatManager;
import com.zendemex.client.chat.activity.ChatActivity;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.network.HttpRequestAsyncTask;
import com.zendemex.client.framework.network.Request;
import com.zendemex.client.framework.network.RequestMaker;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.framework.parser.SubBaseParser;
import com.zendemex.client.order.bean.TestDriveDetailsBean;
import com.zendemex.client.order.parser.TestDriveDetailsParser;
import com.zendemex.client.order.response.TestDriveDetailsResponse;
import com.zendemex.client.order.view.OrderDetailsHeaderView;
import com.zendemex.client.personinfo.activity.PersonToShopActivity;
import com.zendemex.client.share.ShareContentFactory;
import com.zendemex.client.share.SharePopupWindow;
import callback.ActionCallback;
import callback.ComplainCallback;
import com.zendemex.client.util.DialogUtil;
import com.zendemex.client.util.LogUtil;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.util.bean.CommonDialogBean;
import com.zendemex.client.util.dialogImp.CommonDialogInterface;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;

import java.util.HashMap;

/**
 * 试驾订单详情 待确定试驾
 */
public class UserTestDriveOrderDetailsActivity extends BaseActivity{
	/**
	 * Tag passed to every LogUtil entry in this class.
	 */
	private static final String tag = "UserTestDriveOrderDetailsActivity";
	@ViewInject(R.id.titleview)
	private TitleView titleview;
	@ViewInject(R.id.odhv)
	private OrderDetailsHeaderView odhv;
	@ViewInject(R.id.iv_auth)
	private ImageView iv_auth;
	@ViewInject(R.id.iv_sex)
	private ImageView iv_sex;
	@ViewInject(R.id.nwiv_header)
	private NetWorkImageView nwiv_header;
	@ViewInject(R.id.tv_name)
	private TextView tv_name;
	@ViewInject(R.id.tv_chat)
	private TextView tv_chat;
	@ViewInject(R.id.tv_call)
	private TextView tv_call;
	@ViewInject(R.id.tv_shopName)
	private TextView tv_shopName;
	@ViewInject(R.id.tv_distance)
	private TextView tv_distance;
	@ViewInject(R.id.tv_btn)
	private TextView tv_btn;
	@ViewInject(R.id.loading)
	private LinearLayout loading;
	@ViewInject(R.id.order_evaluate)
	private LinearLayout order_evaluate;
	@ViewInject(R.id.order_cancel_result)
	private LinearLayout order_cancel_result;
	@ViewInject(R.id.ll_cancel_result2)
	private LinearLayout ll_cancel_result2;
	@ViewInject(R.id.tv_cancel_result1)
	private TextView tv_cancel_result1;
	@ViewInject(R.id.tv_cancel_result2)
	private TextView tv_cancel_result2;
	@ViewInject(R.id.sb_shop_score)
	private SeekBar sb_shop_score;
	@ViewInject(R.id.tv_shop_score)
	private TextView tv_shop_score;
	@ViewInject(R.id.et_shop_evaluate)
	private EditText et_shop_evaluate;
	@ViewInject(R.id.sb_car_score)
	private SeekBar sb_car_score;
	@ViewInject(R.id.tv_car_score)
	private TextView tv_car_score;
	@ViewInject(R.id.et_car_evaluate)
	private EditText et_car_evaluate;
	@ViewInject(R.id.rl_shop_layout)
	private RelativeLayout rl_shop_layout;
	/**
	 * 分享PopupWindow
	 */
	private SharePopupWindow sharePopupWindow;

	/**
	 * 试驾详情Bean
	 */
	private TestDriveDetailsBean testDriveDetailsBean;

	/**
	 * 试驾订单id
	 */
	private String cardriveId;

	/**
	 * 广播
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		// The three actions are checked independently. Shop-send and user-get-on only redraw the
		// screen locally without asking the server, while shop-cancel refetches so the cancel
		// reason from the server can be shown.
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.zendemex.client.testdrive.shopsend.jpush".equals(intent.getAction())) {
				// 商家送车
				setUstate2();
			}
			if ("com.zendemex.client.testdrive.usergeton.jpush".equals(intent.getAction())) {
				// 商家送达
				setUstate3();
			}
			if ("com.zendemex.client.order.shopcanceltestdrive.jpush".equals(intent.getAction())) {
				// 商家取消
				getTestDriveDetails();
			}
		}
	};

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_confirm_test_drive_order_details);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// The caller must put a Bundle under the extra "bundle" holding "cardriveId". If that
		// extra is absent, getBundleExtra returns null and this line throws.
		cardriveId = getIntent().getBundleExtra("bundle").getString("cardriveId");
		// Created before initView because the title-right listener and every setUstateN method
		// call into it.
		sharePopupWindow = new SharePopupWindow(this);
	}

	@Override
	public void initView() {
		// Must come first in initView, since the title setup below already uses the injected
		// titleview.
		ViewUtils.inject(this);
		titleview.setTitleLeft(true);
		titleview.setTitle(R.string.order_details_title);
		titleview.setRightIcon(R.drawable.menu);
		titleview.setOnTitleRightListener(new TitleView.TitleRightListener() {

			@Override
			public void onRightClick() {
				// The share content and both popup listeners are set again on every right-click.
				// The listeners only forward to clickBtn1 and clickBtn2, which read the current
				// ustate when clicked.
				sharePopupWindow.setShareContent(new ShareContentFactory().downloadContentWithSloganTitleAlt());
				sharePopupWindow.show2();
				sharePopupWindow.setTitleClickListener(new ActionCallback() {

					@Override
					public void onAction() {
						clickBtn1();
					}
				});
				sharePopupWindow.setConfirmClickListener(new ComplainCallback() {

					@Override
					public void onComplain() {
						clickBtn2();
					}
				});
			}
		});
	}

	@Override
	public void dealLogicAfterInitView() {
		// 注册广播
		IntentFilter intentFilter = new IntentFilter();
		// Same three actions that onReceive compares against.
		intentFilter.addAction("com.zendemex.client.testdrive.shopsend.jpush");
		intentFilter.addAction("com.zendemex.client.testdrive.usergeton.jpush");
		intentFilter.addAction("com.zendemex.client.order.shopcanceltestdrive.jpush");
		// Registered once here and paired with unregisterReceiver in onDestroy.
		registerReceiver(broadcastReceiver, intentFilter);
		// The loading view is hidden in the fetch callback whatever the result, or at once without
		// a network.
		loading.setVisibility(View.VISIBLE);
		getTestDriveDetails();// 获取数据
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 解绑广播
		if (broadcastReceiver != null) {
			// Undoes the registerReceiver call in dealLogicAfterInitView.
			unregisterReceiver(broadcastReceiver);
		}
	}

	@Override
	public void onClickEvent(View view) {
		// These views get this activity as click listener only in refreshView, so clicks reach
		// here only after a fetch has set testDriveDetailsBean.
		switch (view.getId()) {
		case R.id.nwiv_header:
			// 跳转到商家主页
			Bundle bundle = new Bundle();
			bundle.putString("sId", testDriveDetailsBean.sId);
			startNextActivity(PersonToShopActivity.class, bundle);
			break;

		case R.id.tv_chat:
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("userId", testDriveDetailsBean.sId);
			// 取得easemobId对象并存到本地
			EaseUser easeUser = new EaseUser(testDriveDetailsBean.sId);
			easeUser.setNick(testDriveDetailsBean.name);
			easeUser.setAvatar(testDriveDetailsBean.photo);
			ChatManager.getInstance().getContacts();
			ChatManager.getInstance().saveContact(easeUser);
			startActivity(intent);
			break;

		case R.id.tv_call:
			// 电话
			showCallPhoneDialog();
			break;

		case R.id.tv_btn:
			// 确定试驾完成/提交评价
			if ("3".equals(testDriveDetailsBean.ustate)) {
				// 确定试驾完成
				confirmDrive();
			}
			if ("4".equals(testDriveDetailsBean.ustate)) {
				// 提交评价
				evaluate();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 打电话对话框
	 */
	private void showCallPhoneDialog() {
		// The dialog shows the shop's telephone. Confirm starts ACTION_CALL with "tel:" plus that
		// number, which on Android needs the CALL_PHONE permission; cancel just dismisses.
		CommonDialogBean commonDialogBean = new CommonDialogBean();
		commonDialogBean.title = "是否确认拨打？";
		commonDialogBean.content = testDriveDetailsBean.telephone;
		commonDialogBean.button01 = getString(R.string.cancel);
		commonDialogBean.button02 = getString(R.string.confirm);
		final DialogUtil dialogUtil = new DialogUtil(this);
		dialogUtil.setDialogBean(commonDialogBean);
		dialogUtil.showTwoButtonDialog();
		// The listener is attached after the dialog is shown; its methods run only on a later
		// button press.
		dialogUtil.setCommonDialogInterface(new CommonDialogInterface() {

			@Override
			public void commonBtnTwoEvent() {
				dialogUtil.dismissDialog();
				// 跳转拨打页面
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + testDriveDetailsBean.telephone));
				startActivity(intent);
			}

			@Override
			public void commonBtnOneEvent() {
				dialogUtil.dismissDialog();
			}
		});
	}

	/**
	 * 客服电话CustomDialog
	 */
	private void showCallPhoneCustomDialog() {
		// Same two-button dialog as showCallPhoneDialog, but it dials the support number from
		// string resources instead of the shop's number.
		CommonDialogBean commonDialogBean = new CommonDialogBean();
		commonDialogBean.title = getString(R.string.call_telephone);
		commonDialogBean.content = getString(R.string.telephone_number);
		commonDialogBean.button01 = getResources().getString(R.string.cancel);
		commonDialogBean.button02 = getResources().getString(R.string.confirm);
		final DialogUtil dialogUtil = new DialogUtil(this);
		dialogUtil.setDialogBean(commonDialogBean);
		dialogUtil.showTwoButtonDialog();
		dialogUtil.setCommonDialogInterface(new CommonDialogInterface() {

			@Override
			public void commonBtnTwoEvent() {
				dialogUtil.dismissDialog();
				// 跳转拨打页面
				String telNum = getString(R.string.telephone_number);
				// Dashes are stripped before dialling, so a resource written as 400-000-0000
				// becomes tel:4000000000.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telNum.replaceAll("-", "")));
				startActivity(intent);
			}

			@Override
			public void commonBtnOneEvent() {
				dialogUtil.dismissDialog();
			}
		});
	}

	/**
	 * 用户已确认订单（等待商家送车）
	 */
	private void setUstate1() {
		// Unlike the other setUstateN methods, this one leaves the bean's ustate alone;
		// refreshView calls it only when ustate is already "1". The popup title "取消试驾" matches
		// clickBtn1's case 1, which opens the cancel screen.
		order_evaluate.setVisibility(View.GONE);
		// 按钮
		tv_btn.setEnabled(false);
		tv_btn.setText("等待商家发车");
		tv_btn.setBackgroundResource(R.color.mm_noclick);
		// 分享PopupWindow
		sharePopupWindow.setTitle("取消试驾");
	}

	/**
	 * 商家确认订单（商家送车中）
	 */
	private void setUstate2() {
		order_evaluate.setVisibility(View.GONE);
		// 按钮
		if (testDriveDetailsBean != null) {
			testDriveDetailsBean.ustate = "2";
		}
		tv_btn.setEnabled(false);
		tv_btn.setText("商家送车中");
		tv_btn.setBackgroundResource(R.color.mm_noclick);
		// 分享PopupWindow
		sharePopupWindow.setTitle("客服电话");
		sharePopupWindow.setConfirmText("我要投诉");
	}

	/**
	 * 商家送达订单
	 */
	private void setUstate3() {
		order_evaluate.setVisibility(View.GONE);
		// Same null guard as setUstate2, for a push that beats the fetch.
		if (testDriveDetailsBean != null) {
			testDriveDetailsBean.ustate = "3";
		}
		// 按钮
		tv_btn.setEnabled(true);
		tv_btn.setText("确认完成试驾");
		tv_btn.setBackgroundResource(R.color.mm_click);
		// 分享PopupWindow
		sharePopupWindow.setTitle("客服电话");
		sharePopupWindow.setConfirmText("我要投诉");
	}

	/**
	 * 用户确认完成(试驾结束评价)
	 */
	private void setUstate4() {
		order_evaluate.setVisibility(View.VISIBLE);
		// No null check here: the only callers are refreshView and confirmDrive's success
		// callback, and both run after the bean has been set.
		testDriveDetailsBean.ustate = "4";
		// 按钮
		tv_btn.setEnabled(true);
		tv_btn.setText("提交评价");
		tv_btn.setBackgroundResource(R.color.mm_click);
		// 评分seekbar
		sb_shop_score.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// setSwipeEnabled(false) on touch start and true on release bracket every drag of
				// this bar.
				setSwipeEnabled(true);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				setSwipeEnabled(false);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					tv_shop_score.setText(String.valueOf(progress));
				}
			}
		});
		// Same wiring as the shop bar, writing into tv_car_score.
		sb_car_score.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				setSwipeEnabled(true);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				setSwipeEnabled(false);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					tv_car_score.setText(String.valueOf(progress));
				}
			}
		});
		// 分享PopupWindow
		sharePopupWindow.setTitle("客服电话");
		sharePopupWindow.setConfirmText("我要投诉");
	}

	/**
	 * 用户查看评价
	 */
	private void setUstate5() {
		order_evaluate.setVisibility(View.VISIBLE);
		// 按钮
		tv_btn.setEnabled(false);
		tv_btn.setText("已评价");
		tv_btn.setBackgroundResource(R.color.mm_noclick);
		// 评价星级
		sb_shop_score.setEnabled(false);
		// shopscore must be a decimal integer string; Integer.valueOf throws otherwise. The bars
		// and text fields are then disabled so the stored evaluation is read-only.
		sb_shop_score.setProgress(Integer.valueOf(testDriveDetailsBean.shopscore));
		tv_shop_score.setText(testDriveDetailsBean.shopscore);
		et_shop_evaluate.setText(testDriveDetailsBean.shopcontent);
		et_shop_evaluate.setEnabled(false);
		sb_car_score.setEnabled(false);
		// Same rule for carscore as for shopscore above.
		sb_car_score.setProgress(Integer.valueOf(testDriveDetailsBean.carscore));
		tv_car_score.setText(testDriveDetailsBean.carscore);
		et_car_evaluate.setText(testDriveDetailsBean.carcontent);
		et_car_evaluate.setEnabled(false);
		// 分享PopupWindow
		sharePopupWindow.setTitle("客服电话");
		sharePopupWindow.setConfirmText("我要投诉");
	}

	/**
	 * 用户取消订单
	 */
	private void setUstate8() {
		// 按钮
		tv_btn.setEnabled(false);
		tv_btn.setText("用户取消");
		tv_btn.setBackgroundResource(R.color.mm_noclick);
		// 取消地址标签显示处理
		if (StringChecks.isEmpty(testDriveDetailsBean.sId)) {
			rl_shop_layout.setVisibility(View.GONE);
		}
		order_cancel_result.setVisibility(View.VISIBLE);
		// A state of 1 to 5 picks one of the user-side cancel reason strings. Any other number
		// leaves tv_cancel_result1 unchanged, and a non-numeric state throws.
		if (!StringChecks.isEmpty(testDriveDetailsBean.state)) {
			switch (Integer.valueOf(testDriveDetailsBean.state)) {
			case 1:
				tv_cancel_result1.setText(R.string.cancel_testdrive_result1);
				break;

			case 2:
				tv_cancel_result1.setText(R.string.cancel_testdrive_result2);
				break;

			case 3:
				tv_cancel_result1.setText(R.string.cancel_testdrive_result3);
				break;

			case 4:
				tv_cancel_result1.setText(R.string.cancel_testdrive_result4);
				break;

			case 5:
				tv_cancel_result1.setText(R.string.cancel_testdrive_result5);
				break;
			}
		}
		// The free-text cancel reason row appears only when cancelcontent is non-empty.
		if (!StringChecks.isEmpty(testDriveDetailsBean.cancelcontent)) {
			ll_cancel_result2.setVisibility(View.VISIBLE);
			tv_cancel_result2.setText(testDriveDetailsBean.cancelcontent);
		}
		// 分享PopupWindow
		sharePopupWindow.setTitle("客服电话");
	}

	/**
	 * 商家取消订单
	 */
	private void setUstate9() {
		// 按钮
		tv_btn.setEnabled(false);
		tv_btn.setText("商户取消");
		tv_btn.setBackgroundResource(R.color.mm_noclick);
		// Sets ustate to "9" so both popup handlers treat the order as shop-cancelled.
		testDriveDetailsBean.ustate = "9";
		order_cancel_result.setVisibility(View.VISIBLE);
		if (!StringChecks.isEmpty(testDriveDetailsBean.state)) {
			// Same mapping as setUstate8, but with the shop-side reason strings.
			switch (Integer.valueOf(testDriveDetailsBean.state)) {
			case 1:
				tv_cancel_result1.setText(R.string.cancel_testdrive_shop_result1);
				break;

			case 2:
				tv_cancel_result1.setText(R.string.cancel_testdrive_shop_result2);
				break;

			case 3:
				tv_cancel_result1.setText(R.string.cancel_testdrive_shop_result3);
				break;

			case 4:
				tv_cancel_result1.setText(R.string.cancel_testdrive_shop_result4);
				break;

			case 5:
				tv_cancel_result1.setText(R.string.cancel_testdrive_shop_result5);
				break;
			}
		}
		if (!StringChecks.isEmpty(testDriveDetailsBean.cancelcontent)) {
			ll_cancel_result2.setVisibility(View.VISIBLE);
			tv_cancel_result2.setText(testDriveDetailsBean.cancelcontent);
		}
		// 分享PopupWindow
		sharePopupWindow.setTitle("客服电话");
		sharePopupWindow.setConfirmText("我要投诉");
	}

	/**
	 * 获取试驾详情
	 */
	private void getTestDriveDetails() {
		// Without a network the spinner is hidden and a toast shown, and no request is sent. The
		// screen keeps any earlier data.
		if (!NetUtil.isNetDeviceAvailable(this)) {
			loading.setVisibility(View.GONE);
			showToast(R.string.network_is_not_available);
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		// The order id from the intent is the only parameter of the details request.
		map.put("cardriveId", cardriveId);
		Request request = RequestMaker.getInstance().getRequest(map, new TestDriveDetailsParser(),
				ServerInterfaceDefinition.OPT_GET_TEST_DRIVE_DETAILS);
		// getNetWorkDate sends the request and later calls onComplete with the parsed
		// TestDriveDetailsResponse, or null.
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<TestDriveDetailsResponse>() {

			@Override
			public void onComplete(TestDriveDetailsResponse result, String resultString) {
				// Hidden before inspecting the result, so the spinner goes away on success, error
				// code and null alike.
				loading.setVisibility(View.GONE);
				if (null != result) {
					// Only code 0 replaces the bean and redraws. Other codes and a null result are
					// only logged, so any bean already held and the screen stay as they were.
					if (0 == result.code) {// 请求数据成功
						// 刷新视图
						testDriveDetailsBean = result.testDriveDetailsBean;
						refreshView(testDriveDetailsBean);
					} else {
						LogUtil.log(tag, Log.INFO, getString(R.string.network_request_code) + result.code);
						LogUtil.log(tag, Log.INFO, getString(R.string.network_request_error) + result.msg);
					}
				} else {
					LogUtil.log(tag, Log.INFO, getString(R.string.network_request_error));
				}
			}
		});
	}

	/**
	 * 刷新视图
	 * 
	 * @param testDriveDetailsBean
	 */
	private void refreshView(TestDriveDetailsBean testDriveDetailsBean) {
		// 头部信息布局
		odhv.setCarName(testDriveDetailsBean.cartTypeName);
		// AT_MT must parse as an integer or this throws before the rest of the view is filled.
		odhv.setAtMt(Integer.valueOf(testDriveDetailsBean.AT_MT));
		odhv.setCarTime(testDriveDetailsBean.driveTime);
		odhv.setCarAddress(testDriveDetailsBean.address);
		// An empty girlname hides the header's extra row; otherwise the row shows the name with
		// the choose_beauty icon.
		if (StringChecks.isEmpty(testDriveDetailsBean.girlname)) {
			odhv.setOtherLayout(false);
		} else {
			odhv.setOtherInfo(R.drawable.choose_beauty, testDriveDetailsBean.girlname);
		}
		odhv.setTime(testDriveDetailsBean.createTime);
		odhv.setOrderNum(testDriveDetailsBean.orderNum);
		// 人员，电话信息
		nwiv_header.setOnClickListener(this);
		nwiv_header.loadBitmap(testDriveDetailsBean.photo, R.drawable.default_header_icon);
		tv_name.setText(testDriveDetailsBean.name);
		// "0" shows the male icon and "1" the female one, as on the other test-drive views.
		// Other values leave iv_sex's background unchanged.
		if ("0".equals(testDriveDetailsBean.sex)) {
			iv_sex.setBackgroundResource(R.drawable.man);
		} else if ("1".equals(testDriveDetailsBean.sex)) {
			iv_sex.setBackgroundResource(R.drawable.female);
		}
		tv_shopName.setText(testDriveDetailsBean.shopName);
		// Only shopValidate equal to "1" shows the auth badge; any other value, including null,
		// hides it.
		if ("1".equals(testDriveDetailsBean.shopValidate)) {
			iv_auth.setVisibility(View.VISIBLE);
		} else {
			iv_auth.setVisibility(View.GONE);
		}
		tv_distance.setText(testDriveDetailsBean.length);
		tv_chat.setOnClickListener(this);
		tv_call.setOnClickListener(this);
		tv_btn.setOnClickListener(this);
		// 状态处理
		if ("1".equals(testDriveDetailsBean.ustate)) {
			// 用户已确认订单（等待商家送车）
			setUstate1();
		} else if ("2".equals(testDriveDetailsBean.ustate)) {
			// 商家确认订单（商家送车中）
			setUstate2();
		} else if ("3".equals(testDriveDetailsBean.ustate)) {
			// 商家送达订单（确定试驾完成）
			setUstate3();
		} else if ("4".equals(testDriveDetailsBean.ustate)) {
			// 用户确认完成（试驾结束评价）
			setUstate4();
		} else if ("5".equals(testDriveDetailsBean.ustate)) {
			// 用户查看评价
			setUstate5();
		} else if ("8".equals(testDriveDetailsBean.ustate)) {
			// 用户取消订单
			setUstate8();
		} else if ("9".equals(testDriveDetailsBean.ustate)) {
			// 商家取消订单
			setUstate9();
		}
	}

	/**
	 * 确定试驾
	 */
	private void confirmDrive() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cardriveId", cardriveId);
		// Sends state "3" together with the order id to the confirm endpoint.
		map.put("state", "3");
		Request request = RequestMaker.getInstance().getRequest(map, new SubBaseParser(),
				ServerInterfaceDefinition.OPT_GET_CONFIRM_CAR_DRIVE);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {

			@Override
			public void onComplete(SubBaseResponse result, String resultString) {
				if (null != result) {
					// On success the screen moves to the evaluation form through setUstate4
					// locally, with no refetch. Failures are only logged, with no toast.
					if (0 == result.code) {// 请求数据成功
						showToast(result.msg);
						setUstate4();
					} else {
						LogUtil.log(tag, Log.INFO, getString(R.string.network_request_code) + result.code);
						LogUtil.log(tag, Log.INFO, getString(R.string.network_request_msg) + result.msg);
					}
				} else {
					LogUtil.log(tag, Log.INFO, getString(R.string.network_request_error));
				}
			}
		});
	}

	/**
	 * 提交评价
	 */
	private void evaluate() {
		if (!NetUtil.isNetDeviceAvailable(this)) {
			showToast(R.string.network_is_not_available);
			return;
		}
		// The evaluation carries the logged-in user's uId plus the shop, order and car-type ids
		// from the fetched bean.
		String uId = app.getUserInfo().uId;
		// Scores come from the TextViews that the seek-bar listeners in setUstate4 keep updated,
		// trimmed like the comment texts.
		String carscore = tv_car_score.getText().toString().trim();
		String carcontent = et_car_evaluate.getText().toString().trim();
		String shopscore = tv_shop_score.getText().toString().trim();
		String shopcontent = et_shop_evaluate.getText().toString().trim();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uId", uId);
		map.put("sId", testDriveDetailsBean.sId);
		// Takes the order id from the bean rather than the cardriveId field read from the intent.
		map.put("cardriveId", testDriveDetailsBean.cardriveId);
		map.put("cartTypeId", testDriveDetailsBean.cartTypeId);
		map.put("carscore", carscore);
		map.put("carcontent", carcontent);
		map.put("shopscore", shopscore);
		map.put("shopcontent", shopcontent);
		Request request = RequestMaker.getInstance().getRequest(map, new SubBaseParser(),
				ServerInterfaceDefinition.OPT_ADD_CAR_COMMENT);
		getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {

			@Override
			public void onComplete(SubBaseResponse result, String resultString) {
				if (null != result) {
					// Success shows the server message and closes the screen. A non-zero code also
					// shows the message as a toast, unlike confirmDrive, which only logs.
					if (0 == result.code) {// 请求数据成功
						showToast(result.msg);
						finish();
					} else {
						showToast(result.msg);
						LogUtil.log(tag, Log.INFO, getString(R.string.network_request_code) + result.code);
						LogUtil.log(tag, Log.INFO, getString(R.string.network_request_msg) + result.msg);
					}
				} else {
					LogUtil.log(tag, Log.INFO, getString(R.string.network_request_error));
				}
			}
		});
	}

	/**
	 * 按钮1Event
	 */
	private void clickBtn1() {
		// Before the first successful fetch the popup's first item does nothing.
		if (testDriveDetailsBean == null) {
			return;
		}
		// ustate must be numeric or Integer.valueOf throws. State 1 opens CancelTestDriverActivity
		// with the intent's order id, states 2, 3, 4, 5, 8 and 9 show the support-call dialog, and
		// any other number does nothing.
		switch (Integer.valueOf(testDriveDetailsBean.ustate)) {
		case 1:
			// 取消试驾
			Bundle bundle = new Bundle();
			bundle.putString("cardriveId", cardriveId);
			startNextActivity(CancelTestDriverActivity.class, bundle);
			break;

		case 2:
		case 3:
		case 4:
		case 5:
		case 8:
		case 9:
			// 客服电话
			showCallPhoneCustomDialog();
			break;
		}
	}

	/**
	 * 按钮2Event
	 */
	private void clickBtn2() {
		// As in clickBtn1, nothing happens until a fetch has set the bean.
		if (testDriveDetailsBean == null) {
			return;
		}
		// A complaint can be filed for states 2, 3, 4, 5 and 9. States 1 and 8, and any other
		// number, fall through with no action.
		switch (Integer.valueOf(testDriveDetailsBean.ustate)) {
		case 2:
		case 3:
		case 4:
		case 5:
		case 9:
			// 投诉
			Bundle bundle = new Bundle();
			// Passes the bean's order id and the shop's display name to ComplainActivity.
			bundle.putString("cardriveId", testDriveDetailsBean.cardriveId);
			bundle.putString("nickName", testDriveDetailsBean.name);
			startNextActivity(ComplainActivity.class, bundle);
			break;
		}
	}
}
