/*
 * Shows the "mine" tab: the signed-in user's avatar, name, phone, verification badges and per-type
 * order counts, and opens other screens when its rows are tapped. setupViews injects the views and
 * registers the fragment itself as their click listener, and onViewClick dispatches on the tapped
 * view's id. refreshUserView runs from onResume and from onHiddenChanged, using the shared
 * isHidden flag so that a hidden tab is not refreshed. When a user is logged in, it fills the
 * profile and calls loadOrderNum, which fetches the order counts from the server. A scan started
 * from here comes back through onActivityResult to loadQROrder, whose server reply decides which
 * scan screen opens.
 */
package com.zendemex.client.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import main.parse.OrderNumParser;
import order.QROrderParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.aboutus.activity.AboutUsActivity;
import com.zendemex.client.framework.fragment.BaseFragment;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.main.bean.OrderNumBean;
import com.zendemex.client.main.response.OrderNumResponse;
import com.zendemex.client.order.activity.NewBuyCarOrderActivity;
import com.zendemex.client.order.response.QROrderResponse;
import com.zendemex.client.personinfo.activity.AuthenticationActivity;
import com.zendemex.client.personinfo.activity.PersonInfoActivity;
import com.zendemex.client.scanqrcode.activity.ScanQRCodeDetailsActivity;
import com.zendemex.client.scanqrcode.activity.ScanQRCodeOtherActivity;
import com.zendemex.client.zenteren.activity.ZenteRenActivity;
import com.zendemex.client.setting.activity.InviteFriendsActivity;
import com.zendemex.client.setting.activity.SettingActivity;
import com.zendemex.client.task.activity.TaskActivity;
import com.zendemex.client.testdrive.activity.TestDriveActivity;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.wallet.activity.MyWalletActivity;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;
import com.zbar.lib.CaptureActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件名：MainMineFragment.java
 * 描述: 首页我
 *
 */
public class MainMineFragment extends BaseFragment {

	// 扫一扫的请求码
	private static final int REQUEST_SCAN = 1;

	// 头像
	@ViewInject(R.id.nwiv_header)
	private NetWorkImageView headerImage;
	// 姓名
	@ViewInject(R.id.tv_name)
	private TextView nameText;
	// 电话
	@ViewInject(R.id.tv_telphone)
	private TextView telephoneText;
	// 单迁
	@ViewInject(R.id.ll_single_move)
	private LinearLayout singleMoveLayout;
	// 单驾
	@ViewInject(R.id.ll_single_drive)
	private LinearLayout singleDriveLayout;
	// 双证
	@ViewInject(R.id.ll_two_auth)
	private LinearLayout twoAuthLayout;
	// 定责购车
	@ViewInject(R.id.ll_buy_car)
	private LinearLayout buyCarLayout;
	// 试驾约车
	@ViewInject(R.id.ll_test_car)
	private LinearLayout testCarLayout;
	// 询价购车
	@ViewInject(R.id.ll_ask_car)
	private LinearLayout askCarLayout;
	// 定责购车数量
	@ViewInject(R.id.tv_buy_car_num)
	private TextView buyCarNumText;
	// 试驾约车数量
	@ViewInject(R.id.tv_test_car_num)
	private TextView testCarNumText;
	// 询价购车数量
	@ViewInject(R.id.tv_ask_car_num)
	private TextView askCarNumText;
	// 积分商城
	@ViewInject(R.id.rl_wallet)
	private RelativeLayout walletLayout;
	// 实名认证
	@ViewInject(R.id.rl_authentication)
	private RelativeLayout authenticationLayout;
	// 我的任务
	@ViewInject(R.id.rl_task)
	private RelativeLayout taskLayout;
	// 邀请好友
	@ViewInject(R.id.rl_invite_friends)
	private RelativeLayout inviteFriendsLayout;
	// 关于我们
	@ViewInject(R.id.rl_aboutus)
	private RelativeLayout aboutUsLayout;
	// 设置
	@ViewInject(R.id.rl_setting)
	private RelativeLayout settingLayout;
	// 我的钱包
	@ViewInject(R.id.rl_dcb)
	private RelativeLayout dcbLayout;
	// 扫一扫
	@ViewInject(R.id.rl_scanning)
	private RelativeLayout scanningLayout;

	// 订单数量
	private OrderNumBean orderNumBean;

	// 冲突标记
	protected boolean isConflict;
	// 是否隐藏
	protected boolean isHidden;
	// 用户信息
	private UserInfoBean userInfo;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root view gets no layout params from the container.
		return inflater.inflate(R.layout.fragment_main_mine, null);
	}

	@Override
	protected void initViews() {
		
	}

	@Override
	protected void setupViews(View view) {
		// The @ViewInject fields stay null until this injection runs, so every listener
		// registration below depends on it coming first.
		ViewUtils.inject(this, view);

		// 定责购车
		buyCarLayout.setOnClickListener(this);
		// 试驾约车
		testCarLayout.setOnClickListener(this);
		// 询价购车
		askCarLayout.setOnClickListener(this);
		// 头像
		headerImage.setOnClickListener(this);
		// 实名认证
		authenticationLayout.setOnClickListener(this);
		// 积分商城
		walletLayout.setOnClickListener(this);
		// 我的任务
		taskLayout.setOnClickListener(this);
		// 邀请好友
		inviteFriendsLayout.setOnClickListener(this);
		// 关于我们
		aboutUsLayout.setOnClickListener(this);
		// 设置
		settingLayout.setOnClickListener(this);
		// 我的钱包
		dcbLayout.setOnClickListener(this);
		// 扫描
		scanningLayout.setOnClickListener(this);

	}

	@Override
	protected void loadData() {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When the saved state carries isConflict set to true, the method returns after the first
		// super call; a missing key reads as false.
		if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
			return;
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Kept so that onResume can tell whether this tab is currently hidden.
		isHidden = hidden;
		// Becoming visible refreshes the profile, except when isConflict is set.
		if (!hidden && !isConflict) {
			refreshUserView();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key is written only when the flag is true, and it is read back with a default of
		// false.
		if (isConflict) {
			outState.putBoolean("isConflict", true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also fires for a hidden tab; the refresh then waits for onHiddenChanged(false).
		if (!isHidden) {
			refreshUserView();
		}
	}

	/**
	 * 刷新用户信息
	 */
	private void refreshUserView() {
		// Only the logged-in branch reads user info and fetches order counts; the logged-out
		// branch resets the header and hides every badge.
		if (app.isLoggedIn()) {
			userInfo = app.getUserInfo();

			// Passes the user's photo URL together with the main_mine_login drawable resource.
			headerImage.setImageUrl(userInfo.photo, R.drawable.main_mine_login);

			nameText.setVisibility(View.VISIBLE);
			nameText.setText(userInfo.name);
			telephoneText.setText(userInfo.telephone);
			// A flag counts as validated only when it equals "1"; null or any other value does
			// not, because "1".equals(null) is false. For example, driveValidate "1" with
			// moveValidate "0" shows only the single-drive badge.
			if ("1".equals(userInfo.driveValidate) && "1".equals(userInfo.moveValidate)) {
				twoAuthLayout.setVisibility(View.VISIBLE);
				singleMoveLayout.setVisibility(View.GONE);
				singleDriveLayout.setVisibility(View.GONE);
			} else if ("1".equals(userInfo.driveValidate) && !"1".equals(userInfo.moveValidate)) {
				singleDriveLayout.setVisibility(View.VISIBLE);
				singleMoveLayout.setVisibility(View.GONE);
				twoAuthLayout.setVisibility(View.GONE);
			} else if (!"1".equals(userInfo.driveValidate) && "1".equals(userInfo.moveValidate)) {
				singleMoveLayout.setVisibility(View.VISIBLE);
				singleDriveLayout.setVisibility(View.GONE);
				twoAuthLayout.setVisibility(View.GONE);
			} else if (!"1".equals(userInfo.driveValidate) && !"1".equals(userInfo.moveValidate)) {
				singleMoveLayout.setVisibility(View.GONE);
				singleDriveLayout.setVisibility(View.GONE);
				twoAuthLayout.setVisibility(View.GONE);
			}

			telephoneText.setVisibility(View.VISIBLE);

			// 加载订单数量
			loadOrderNum();
		} else {
			// The same drawable is passed with an empty URL when no one is logged in.
			headerImage.setImageUrl("", R.drawable.main_mine_login);

			// Name and phone become INVISIBLE, so they keep their space, while the badges use
			// GONE.
			nameText.setVisibility(View.INVISIBLE);
			singleMoveLayout.setVisibility(View.GONE);
			singleDriveLayout.setVisibility(View.GONE);
			twoAuthLayout.setVisibility(View.GONE);
			telephoneText.setVisibility(View.INVISIBLE);

			// Count badges are hidden because no counts are fetched without a login.
			askCarNumText.setVisibility(View.GONE);
			buyCarNumText.setVisibility(View.GONE);
			testCarNumText.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onViewClick(View v) {
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		// 头像
		case R.id.nwiv_header:
			// Most entries follow this pattern: without a login the tap opens LoginActivity, and
			// otherwise it opens the target screen. The score mall and about-us entries skip the
			// login check.
			if (!app.isLoggedIn()) {
				IntentHelper.startActivity(getActivity(), LoginActivity.class);
			} else {
				IntentHelper.startActivity(getActivity(), PersonInfoActivity.class);
			}
			break;

		// 邀请好友
		case R.id.rl_invite_friends:
			if (!app.isLoggedIn()) {
				IntentHelper.startActivity(getActivity(), LoginActivity.class);
			} else {
				IntentHelper.startActivity(getActivity(), InviteFriendsActivity.class);
			}
			break;

		// 定责购车
		case R.id.ll_buy_car:
			if (!app.isLoggedIn()) {
				IntentHelper.startActivity(getActivity(), LoginActivity.class);
			} else {
				IntentHelper.startActivity(getActivity(), NewBuyCarOrderActivity.class);
			}
			break;

		// 试驾约车
		case R.id.ll_test_car:
			if (!app.isLoggedIn()) {
				IntentHelper.startActivity(getActivity(), LoginActivity.class);
			} else {
				IntentHelper.startActivity(getActivity(), TestDriveActivity.class);
			}
			break;

		// 询价购车
		case R.id.ll_ask_car:
			if (!app.isLoggedIn()) {
				IntentHelper.startActivity(getActivity(), LoginActivity.class);
			} else {
				IntentHelper.startActivity(getActivity(), ZenteRenActivity.class);
			}
			break;

		// 我的钱包
		case R.id.rl_dcb:

			if (!app.isLoggedIn()) {
				IntentHelper.startActivity(getActivity(), LoginActivity.class);
			} else {
				IntentHelper.startActivity(getActivity(), MyWalletActivity.class);
			}

			break;

		// 扫一扫
		case R.id.rl_scanning:
			if (!app.isLoggedIn()) {
				IntentHelper.startActivity(getActivity(), LoginActivity.class);
			} else {
				// Started for a result from the fragment itself, so the scan result comes back to
				// this fragment's onActivityResult with REQUEST_SCAN.
				IntentHelper.startActivityForResultFromFragment(this, CaptureActivity.class, REQUEST_SCAN);
			}
			break;

		// 积分商城
		case R.id.rl_wallet:
			// The score mall entry only shows a notice message and opens no screen.
			showToastResId(R.string.main_score_mall_notice);
			break;

		// 我的任务
		case R.id.rl_task:
			if (!app.isLoggedIn()) {
				IntentHelper.startActivity(getActivity(), LoginActivity.class);
			} else {
				IntentHelper.startActivity(getActivity(), TaskActivity.class);
			}
			break;

		// 实名认证
		case R.id.rl_authentication:
			if (!app.isLoggedIn()) {
				IntentHelper.startActivity(getActivity(), LoginActivity.class);
			} else {
				IntentHelper.startActivity(getActivity(), AuthenticationActivity.class);
			}
			break;

		// 关于我们
		case R.id.rl_aboutus:
			bundle.clear();
			// About-us opens whether or not a user is logged in.
			IntentHelper.startActivity(getActivity(), AboutUsActivity.class);
			break;

		// 设置
		case R.id.rl_setting:
			bundle.clear();
			if (!app.isLoggedIn()) {
				IntentHelper.startActivity(getActivity(), LoginActivity.class);
			} else {
				IntentHelper.startActivity(getActivity(), SettingActivity.class);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 扫到的文字先当作订单二维码去查
		if (requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK && data != null) {
			// Only a successful scan with a non-null Intent reaches the lookup; the "scan_text"
			// extra is passed on as it is.
			loadQROrder(data.getStringExtra("scan_text"));
		}
	}

	/**
	 * 按扫到的文字查订单:查到去扫码付款,否则显示扫到的文字
	 */
	private void loadQROrder(final String text) {
		// The scanned text is sent as "sqid" to OPT_ADD_ORDER_QR_BY_SQID, and the reply is parsed
		// by QROrderParser.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("sqid", text);
		RequestData task = RequestFactory.getInstance().buildRequest(params, new QROrderParser(),
				ServerInterfaceDefinition.OPT_ADD_ORDER_QR_BY_SQID);
		sendRequest(task, new RequestTask.ResultCallback<QROrderResponse>() {

			@Override
			public void onResult(QROrderResponse result, String resultMessage) {
				Bundle scanBundle = new Bundle();
				// The scan counts as an order only when there is a reply, its code is 0 and
				// carspecialorderId is non-empty. Anything else, including a null reply after a
				// failed request, opens ScanQRCodeOtherActivity with the raw text. For example, a
				// scanned web address the server does not know returns a non-zero code and is
				// shown as text.
				if (result != null && result.code == 0
						&& !StringChecks.isEmpty(result.qrOrderBean.carspecialorderId)) {
					scanBundle.putString("carspecialorderId", result.qrOrderBean.carspecialorderId);
					openActivity(ScanQRCodeDetailsActivity.class, scanBundle);
				} else {
					scanBundle.putString("text", text);
					openActivity(ScanQRCodeOtherActivity.class, scanBundle);
				}
			}
		});
	}

	/**
	 * 获取订单数量
	 */
	private void loadOrderNum() {
		// Without a network, only a toast is shown and the count badges keep whatever they last
		// displayed.
		if (NetUtil.isNetworkAvailable(context)) {
			// The user id is read again from the app here rather than from the userInfo field.
			String uId = app.getUserInfo().uId;

			Map<String, Object> listParams = new HashMap<String, Object>();
			listParams.put("uId", uId);
			// 创建请求任务
			RequestData task = RequestFactory.getInstance().buildRequest(listParams, new OrderNumParser(),
					ServerInterfaceDefinition.OPT_GET_ORDER_NUM);
			// 发送网络请求
			sendRequest(task, new RequestTask.ResultCallback<OrderNumResponse>() {

				@Override
				public void onResult(OrderNumResponse result, String resultMessage) {
					// 处理服务器返回的数据
					if (result != null) {
						if (result.code == 0) { // 请求成功
							// The parsed counts are kept in the orderNumBean field.
							orderNumBean = result.orderNumBean;

							// Each badge is shown only for a count above zero: driveNum feeds the
							// test-drive badge, inquiryNum the inquiry badge and specialNum the
							// buy-car badge. For example, driveNum 3 shows "3", and 0 hides that
							// badge.
							if (orderNumBean.driveNum > 0) {
								testCarNumText.setVisibility(View.VISIBLE);
								testCarNumText.setText(String.valueOf(orderNumBean.driveNum));
							} else {
								testCarNumText.setVisibility(View.GONE);
							}

							if (orderNumBean.inquiryNum > 0) {
								askCarNumText.setVisibility(View.VISIBLE);
								askCarNumText.setText(String.valueOf(orderNumBean.inquiryNum));
							} else {
								askCarNumText.setVisibility(View.GONE);
							}

							if (orderNumBean.specialNum > 0) {
								buyCarNumText.setVisibility(View.VISIBLE);
								buyCarNumText.setText(String.valueOf(orderNumBean.specialNum));
							} else {
								buyCarNumText.setVisibility(View.GONE);
							}

						} else {
							// A non-zero code logs both the code and the message at INFO and
							// leaves the badges unchanged.
							FileLogger.log("MainMineFragment", Log.INFO, getString(R.string.network_request_code) + result.code);
							FileLogger.log("MainMineFragment", Log.INFO, getString(R.string.network_request_msg) + result.msg);
						}
					} else {
						// A null reply only logs a generic request error.
						FileLogger.log("MainMineFragment", Log.INFO, getString(R.string.network_request_error));
					}
				}
			});
		} else {
			// 没有网络
			showToastResId(R.string.network_is_not_available);
		}

	}

}
