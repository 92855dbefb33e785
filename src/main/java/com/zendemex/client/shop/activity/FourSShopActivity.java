/*
 * Shows one 4S shop's details and the cars it lists, keyed by the shop id from the intent's
 * "bundle" extra. headerView is inflated in loadViewLayout, and adapter and layoutManager are
 * created in initData; initViews needs all three, binding the header's views and adding it as the
 * XRecyclerView's first row. loadData fires requestShopDetail, which fills the header and replaces
 * or extends the car grid. loadMoreShopCars fetches later pages and appends them. Both share
 * pageIndex and carList. Clicks on chat, call, address, rating and the popup menu all go through
 * onClickEvent, and chat and call send a logged-out user to the login screen.
 */
package com.zendemex.client.shop.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import shop.FourSShopParser;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.chat.ChatManager;
import com.zendemex.client.chat.activity.ChatActivity;
import com.zendemex.client.chat.bean.UserBean;
import com.zendemex.client.common.utils.CallPhone;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.personinfo.activity.PersonToShopActivity;
import com.zendemex.client.shop.adapter.FourSShopAdapter;
import com.zendemex.client.shop.bean.FourSShopBean;
import com.zendemex.client.shop.bean.FourSShopListBean;
import com.zendemex.client.shop.response.FourSShopResponse;
import com.zendemex.client.util.DialogUtil;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.ScreenUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.util.bean.CommonDialogBean;
import com.zendemex.client.widget.NoSlideSeekBar;
import com.zendemex.client.widget.networkimageview.NetWorkImageView;
import com.zendemex.client.widget.xrecyclerview.DividerGridItemDecoration;
import com.zendemex.client.widget.xrecyclerview.XRecyclerView;

import app.callback2.DialogButtonListener;
import map.MapNavigator;

import java.util.HashMap;
import java.util.List;

public class FourSShopActivity extends BaseActivity {
	@ViewInject(R.id.titleview)
	private TitleView titleView;
	@ViewInject(R.id.iv_right_icon)
	private ImageView ivRightIcon;// 更多按钮
	@ViewInject(R.id.loading)
	private LinearLayout loadingLayout;// 加载动画
	@ViewInject(R.id.nwiv_image)
	private NetWorkImageView shopImage;
	@ViewInject(R.id.tv_shop_name)
	private TextView tvShopName;
	@ViewInject(R.id.iv_shop_logo_auth)
	private ImageView ivShopAuth;
	@ViewInject(R.id.tv_shop_address)
	private TextView tvShopAddress;
	@ViewInject(R.id.rl_look_evaluate)
	private RelativeLayout rlLookEvaluate;// 商户评级布局
	@ViewInject(R.id.tv_evaluate_score)
	private TextView tvEvaluateScore;
	@ViewInject(R.id.no_seek)
	private NoSlideSeekBar scoreSeekBar;
	@ViewInject(R.id.xrecyclerview)
	private XRecyclerView xRecyclerView;
	@ViewInject(R.id.rl_empty)
	private RelativeLayout rlEmpty;
	@ViewInject(R.id.ll_call)
	private LinearLayout llCall;
	@ViewInject(R.id.tv_call)
	private TextView tvCall;
	@ViewInject(R.id.tv_chat)
	private TextView tvChat;
	@ViewInject(R.id.ly_address)
	private LinearLayout lyAddress;// 地址
	private View headerView;// 头部View
	private FourSShopAdapter adapter;
	private GridLayoutManager layoutManager;
	/**
	 * Cars shown so far. The first page replaces this list and later pages append to it; the
	 * adapter is handed this same list after each change.
	 */
	private List<FourSShopListBean> carList;
	/**
	 * 1-based page number sent with every request. Pull-to-refresh resets it to 1, load-more
	 * raises it before requesting, and a failed load-more lowers it again.
	 */
	private int pageIndex = 1;
	/**
	 * Sent as the page size; the callbacks test against a literal 10, which equals this value, to
	 * decide whether a page was the last.
	 */
	private int pageSize = 10;
	private String sId;
	private FourSShopBean shopBean;
	private LinearLayout popupLayout;
	private LinearLayout homePageLayout;
	private LinearLayout personalLayout;
	private PopupWindow popupWindow;
	private boolean isPersonalJumped = false;// 判断是否来自个人中心，true表示来自个人中心，false表示不是来自个人中心

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_fours_shop);
		// Inflated without a parent so initViews can inject its fields and hand it to the recycler
		// as a header.
		headerView = View.inflate(this, R.layout.activity_fours_shop_header, null);
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		// getBundleExtra returns null when the intent has no "bundle" extra, and this line then
		// throws; sId keys every request and the chat, rating and personal-center screens.
		sId = bundle.getString("sId");
		isPersonalJumped = bundle.getBoolean("isPersonalJumped",false);
		
		adapter = new FourSShopAdapter(this);
		// Two columns of cars per row.
		layoutManager = new GridLayoutManager(this, 2);
	}

	@Override
	public void initViews() {
		// 通过注解绑定控件
		ViewUtils.inject(this);
		// The second injection binds fields whose views live in the header layout, which is not
		// part of the content view.
		ViewUtils.inject(this, headerView);

		// 标题
		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.fours_shop_title);

		// When the screen is opened from the personal center, the title bar gets no menu icon and
		// no right-click listener, so the popup can never be shown.
		if (!isPersonalJumped) {
			titleView.setRightIcon(R.drawable.menu);
			// 右侧菜单
			titleView.setOnTitleRightListener(new TitleView.TitleRightListener() {

				@Override
				public void onRightClick() {
					showPopupWindow(ivRightIcon);
				}
			});
		}
		
		lyAddress.setOnClickListener(this);
		// 设置各个宽度
		android.view.ViewGroup.LayoutParams layoutParams = scoreSeekBar.getLayoutParams();
		// The score bar is a third of the screen width, e.g. 1080 / 3 = 360 pixels.
		layoutParams.width = ScreenUtil.getScreenWidth(this) / 3;
		scoreSeekBar.setLayoutParams(layoutParams);
		
		android.view.ViewGroup.LayoutParams layoutParams2 = shopImage.getLayoutParams();
		// The height is 7/16 of the screen width, multiplied first so that integer division loses
		// little: 1080 * 7 = 7560, and 7560 / 16 = 472.
		layoutParams2.height = ScreenUtil.getScreenWidth(this) * 7 / 16;
		shopImage.setLayoutParams(layoutParams2);

		layoutManager.setOrientation(OrientationHelper.VERTICAL);// 默认垂直

		xRecyclerView.setLayoutManager(layoutManager);
		xRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
		xRecyclerView.setRefreshProgressStyle(2);
		xRecyclerView.setLoadingMoreProgressStyle(2);
		xRecyclerView.addHeaderView(headerView);
		xRecyclerView.setAdapter(adapter);

		xRecyclerView.setXRecyclerViewListener(new XRecyclerView.OnRefreshLoadListener() {

			@Override
			public void onRefresh() {
				// With no network, the refresh spinner is stopped here, because otherwise only a
				// request callback would stop it.
				if (!NetUtil.isNetworkAvailable(app)) {
					xRecyclerView.refreshComplete();
					showToastResId(R.string.network_is_not_available);
				} else {
					// A refresh always reloads page 1 through requestShopDetail, which also
					// redraws the shop header.
					pageIndex = 1;
					requestShopDetail();
				}
			}

			@Override
			public void onLoadMore() {
				if (!NetUtil.isNetworkAvailable(app)) {
					xRecyclerView.loadMoreComplete();
					showToastResId(R.string.network_is_not_available);
				} else {
					// Raised before the request; loadMoreShopCars rolls it back if the result is
					// null or has a nonzero code.
					pageIndex += 1;
					loadMoreShopCars();
				}
			}
		});

		rlLookEvaluate.setOnClickListener(this);
		llCall.setOnClickListener(this);
		tvChat.setOnClickListener(this);

		adapter.setOnShopClickListener(new FourSShopAdapter.ShopClickListener() {

			@Override
			public void onShopClick(FourSShopListBean fourSShopListBean) {
				// A tapped car opens the car detail screen, passing that car's carspecialId.
				Bundle bundle = new Bundle();
				bundle.putString("carspecialId", fourSShopListBean.carspecialId);
				IntentHelper.startActivityWithBundle(FourSShopActivity.this,
						CarDetailsActivity.class, bundle);
			}
		});
	}

	public void showPopupWindow(View parent) {
		popupLayout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.foursshopactivity_popup, null);
		// Measuring with 0 (UNSPECIFIED) specs yields the layout's natural size, which sizes the
		// PopupWindow created below.
		popupLayout.measure(0, 0);

		homePageLayout = (LinearLayout) popupLayout.findViewById(R.id.ly_home_page);
		personalLayout = (LinearLayout) popupLayout.findViewById(R.id.ly_personal);

		// 设置按钮的点击事件
		homePageLayout.setOnClickListener(this);
		personalLayout.setOnClickListener(this);

		popupWindow = new PopupWindow(popupLayout, popupLayout.getMeasuredWidth(), popupLayout.getMeasuredHeight());

		popupWindow.setFocusable(true);
		// 设置PopupWindow外部区域是否可触摸
		popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();

		int popWidth = popupWindow.getWidth();
		int screenWidth = ScreenUtil.getScreenWidth(this);
		// The x offset is counted from the anchor's left edge and equals half the screen minus
		// half the popup, e.g. 1080 and 300 give 540 - 150 = 390. The popup drops 10 pixels below
		// the anchor.
		int offset = screenWidth / 2 - popWidth / 2;

		popupWindow.showAsDropDown(parent, offset, 10);
	}

	@Override
	public void loadData() {
		// The overlay is hidden again by the request callback, or at once when there is no
		// network.
		loadingLayout.setVisibility(View.VISIBLE);
		requestShopDetail();
	}

	@Override
	public void onClickEvent(View v) {
		// One bundle serves every branch and is cleared before it is filled.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.tv_chat:// 聊一聊
			if (app.isLoggedIn()) {
				// Chat needs the shop's name and photo, so a tap before a successful detail
				// request does nothing.
				if (shopBean == null) {
					break;
				}
				UserBean bean = new UserBean();
				bean.uId = sId;
				bean.nickName = shopBean.name;
				bean.avatar = shopBean.photo;
				// Saves a user entry under the shop id, with the shop's name and photo, before
				// opening the chat with that id.
				bean.saveUser(bean);
				bundle.clear();
				bundle.putString("userId", sId);
				ChatManager.getInstance().clearUnread();
				IntentHelper.startActivityWithExtras(this, ChatActivity.class,
						bundle);
			} else {
				IntentHelper.startActivity(this, LoginActivity.class);
			}
			break;
		case R.id.ll_call:
			if (app.isLoggedIn()) {
				showCallDialog();
			} else {
				IntentHelper.startActivity(this, LoginActivity.class);
			}
			break;
		case R.id.ly_address:
			if (shopBean != null) {
				// Nothing happens until the details have loaded, because the coordinates come from
				// shopBean.
				MapNavigator.navigate(this,shopBean.lat,shopBean.lon);
			}
			break;
		case R.id.ly_home_page:// 首页
			popupWindow.dismiss();
			// Walks the application's activity list from the top down and finishes every entry
			// except the one at index 0.
			for (int i = SoftApplication.activities.size() - 1; i > 0; i--) {
				SoftApplication.activities.get(i).finish();
			}
			break;
		case R.id.ly_personal:// 个人中心
			bundle.clear();
			bundle.putString("sId", sId);
			bundle.putBoolean("needAgree", false);
			IntentHelper.startActivityWithBundle(this, PersonToShopActivity.class, bundle);
			popupWindow.dismiss();
			break;
		case R.id.rl_look_evaluate:// 商户评级
			bundle.clear();
			bundle.putString("sId", sId);
			IntentHelper.startActivityWithBundle(this, ScoreActivity.class, bundle);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取店铺详情
	 */
	private void requestShopDetail() {
		// With no network, no request is sent and only the loading overlay is hidden.
		if (!NetUtil.isNetworkAvailable(this)) {
			showToastResId(R.string.network_is_not_available);
			loadingLayout.setVisibility(View.GONE);
		} else {
			// 参数Map
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("sId", sId);
			params.put("pageIndex", String.valueOf(pageIndex));// 当前页
			params.put("pageSize", String.valueOf(pageSize));// 每页显示记录条数

			if (app.isLoggedIn()) {
				// uId is sent only for a logged-in user; for anyone else the parameter is left
				// out.
				params.put("uId", app.getUserInfo().uId);
			}

			// 创建请求并且发送请求
			sendRequest(RequestFactory.getInstance().buildRequest(params,
					new FourSShopParser(),
					ServerInterfaceDefinition.OPT_GET_FOURS_SHOP),
					new RequestTask.ResultCallback<FourSShopResponse>() {

						@Override
						public void onResult(FourSShopResponse result, String recode) {
							// 加载动画隐藏
							loadingLayout.setVisibility(View.GONE);
							// 结束下拉刷新
							xRecyclerView.refreshComplete();
							// A null result or a nonzero code leaves the header and list as they
							// were; the code and message, or the error text, are only logged at
							// level 4.
							if (result != null) {
								if (result.code == 0) {// 请求成功

									// 4S店铺
									shopBean = result.fourSShopBeen;
									// shopBean is kept for the chat and address clicks, which do
									// nothing while it is null.
									shopImage.setImageUrl(shopBean.storeImage,R.drawable.default_blue);
									tvShopName.setText(shopBean.shopName);
									// 根据认证标志决定是否显示
									if ("1".equals(shopBean.shopValidate)) {// 认证成功
										ivShopAuth.setVisibility(View.VISIBLE);
									} else {
										ivShopAuth.setVisibility(View.GONE);
									}
									tvShopAddress.setText(shopBean.address);
									tvEvaluateScore.setText(shopBean.storeScore);
									// 进度条
									if (StringChecks.isEmpty(shopBean.storeScore)) {
										scoreSeekBar.setProgress(0);
									} else {
										// A whole-number storeScore sets the bar; for "4.5" it is
										// left as it was, and an empty one sets it to 0 instead.
										try {
											scoreSeekBar.setProgress(Integer
													.valueOf(shopBean.storeScore));
										} catch (NumberFormatException e) {
										}
									}
									// Eleven or more characters are shown as 3-4-4 groups, so
									// "12345678901" becomes "123-4567-8901" and anything past the
									// eleventh character is dropped. A shorter non-empty number is
									// shown as is, and an empty one leaves tvCall unchanged.
									if (!StringChecks
											.isEmpty(shopBean.telephone) && shopBean.telephone.length() >= 11) {
										String split1 = shopBean.telephone
												.substring(0, 3);
										String split2 = shopBean.telephone
												.substring(3, 7);
										String split3 = shopBean.telephone
												.substring(7, 11);
										String phone = split1 + "-" + split2
												+ "-" + split3;
										tvCall.setText(phone);
									} else if (!StringChecks.isEmpty(shopBean.telephone)) {
										tvCall.setText(shopBean.telephone);
									}
									// 车辆列表
									if (pageIndex > 1) {
										carList.addAll(shopBean.list);
									} else {
										carList = shopBean.list;
									}
									adapter.setShops(carList);
									adapter.notifyDataSetChanged();
									// A page with fewer than 10 cars is treated as the last and
									// switches load-more off; a full page switches it back on.
									if (shopBean.list.size() < 10) {
										xRecyclerView.setLoadingMoreEnabled(false);
									} else {
										xRecyclerView.setLoadingMoreEnabled(true);
									}
									// 判断集合中的数据是不是空，如果为空则显示空视图
									if (StringChecks.isListEmpty(shopBean.list)) {
										xRecyclerView.setPullRefreshEnabled(false);
										rlEmpty.setVisibility(View.VISIBLE);
									} else {
										rlEmpty.setVisibility(View.GONE);
									}
								} else {
									FileLogger.log(
											"FourSShopActivity",
											4,
											getString(R.string.network_request_code)
													+ result.code);
									FileLogger.log(
											"FourSShopActivity",
											4,
											getString(R.string.network_request_msg)
													+ result.msg);
								}
							} else {
								FileLogger.log("FourSShopActivity", 4,
										getString(R.string.network_request_error));
							}
						}
					});
		}
	}

	/**
	 * 加载更多店铺车辆
	 */
	private void loadMoreShopCars() {
		if (!NetUtil.isNetworkAvailable(this)) {
			showToastResId(R.string.network_is_not_available);
		} else {
			// 参数Map
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("sId", sId);
			params.put("pageIndex", String.valueOf(pageIndex));// 当前页
			params.put("pageSize", String.valueOf(pageSize));// 每页显示记录条数

			if (app.isLoggedIn()) {
				params.put("uId", app.getUserInfo().uId);
			}

			// 创建请求并且发送请求
			sendRequest(RequestFactory.getInstance().buildRequest(params,
					new FourSShopParser(),
					ServerInterfaceDefinition.OPT_GET_FOURS_SHOP),
					new RequestTask.ResultCallback<FourSShopResponse>() {

						@Override
						public void onResult(FourSShopResponse result, String recode) {
							// 加载动画隐藏
							loadingLayout.setVisibility(View.GONE);
							// 结束加载更多
							xRecyclerView.loadMoreComplete();
							// Undoes the increment from onLoadMore, so the next load-more asks for
							// the same page again: if page 3 fails, pageIndex returns to 2 and the
							// next attempt requests 3.
							if (result == null || result.code != 0) {
								pageIndex -= 1;
							}
							if (result != null) {
								if (result.code == 0) {// 请求成功
									// 获取更多内容addAll
									t_addAll:
									carList.addAll(result.fourSShopBeen.list);
									
									adapter.setShops(carList);
									adapter.notifyDataSetChanged();
									if (result.fourSShopBeen.list.size() < 10) {
										xRecyclerView.setLoadingMoreEnabled(false);
									} else {
										xRecyclerView.setLoadingMoreEnabled(true);
									}
									
								} else {
									FileLogger.log(
											"FourSShopActivity",
											4,
											getString(R.string.network_request_code)
													+ result.code);
									FileLogger.log(
											"FourSShopActivity",
											4,
											getString(R.string.network_request_msg)
													+ result.msg);
								}
							} else {
								FileLogger.log("FourSShopActivity", 4,
										getString(R.string.network_request_error));
							}
						}
					});
		}
	}

	/**
	 * 拨打电话
	 */
	private void showCallDialog() {
		CommonDialogBean commonDialogBean = new CommonDialogBean();
		commonDialogBean.title = getString(R.string.reminder);
		commonDialogBean.content = getString(R.string.car_details_call_telephone)
				+ "\n" + tvCall.getText().toString().trim();
		commonDialogBean.button01 = getString(R.string.cancel);
		commonDialogBean.button02 = getString(R.string.confirm);

		final DialogUtil dialogUtil = new DialogUtil(this);
		dialogUtil.setDialogBean(commonDialogBean);
		dialogUtil.showTwoButtonDialog();
		dialogUtil.setButton02Listener(new DialogButtonListener() {

			@Override
			public void onConfirmClick() {
				// The dialog is closed first, then the number shown in tvCall is handed to
				// CallPhone.
				dialogUtil.dismissDialog();
				
				CallPhone callPhone = new CallPhone(FourSShopActivity.this);
				callPhone.call(tvCall.getText().toString().trim());
				
				callPhone.call(tvCall.getText().toString().trim(), sId);
			}

			@Override
			public void onCancelClick() {
				dialogUtil.dismissDialog();
			}
		});
	}
}
