/*
 * Shows one test-drive order and lets the user pick one of the shops that have grabbed it, then
 * confirms that choice with the server. dealLogicBeforeInitView reads cardriveId from the intent,
 * initView wires the title menu and shop-row selection, and dealLogicAfterInitView registers a
 * broadcast receiver before loading the details. A successful details response drives refreshView,
 * which fills the header, sets the confirm button by ustate, starts the countdown and loads the
 * shop list. testDriveDetailsBean, shopListBeans and shopId are shared by these callbacks, so the
 * shop-list and confirm paths depend on the details loaded first.
 */
package com.zendemex.client.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.network.HttpRequestAsyncTask;
import com.zendemex.client.framework.network.Request;
import com.zendemex.client.framework.network.RequestMaker;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.framework.parser.SubBaseParser;
import com.zendemex.client.order.adapter.ShopListAdapter;
import com.zendemex.client.order.bean.ShopListBean;
import com.zendemex.client.order.bean.TestDriveDetailsBean;
import com.zendemex.client.order.parser.ShopListParser;
import com.zendemex.client.order.parser.TestDriveDetailsParser;
import com.zendemex.client.order.response.ShopListResponse;
import com.zendemex.client.order.response.TestDriveDetailsResponse;
import com.zendemex.client.order.view.OrderDetailsHeaderView;
import com.zendemex.client.personinfo.activity.PersonToShopActivity;
import com.zendemex.client.share.ShareContentFactory;
import com.zendemex.client.share.SharePopupWindow;
import callback.ActionCallback;
import com.zendemex.client.util.DateUtil;
import com.zendemex.client.util.LogUtil;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.widget.RoundProgressBar;

import java.util.HashMap;
import java.util.List;

/**
 *    Title: WaitingChoiceOrderDetailsActivity 
 *    Description:等待选择订单详情
 */
public class WaitingChoiceOrderDetailsActivity extends BaseActivity{
	/**
	 * Log tag passed to LogUtil for every request failure on this screen.
	 */
	private final static String tag = "WaitingChoiceOrderDetailsActivity";
	
	@ViewInject(R.id.titleview) 
	private TitleView titleview;

	// 头部订单详情
	@ViewInject(R.id.odhv)
	private OrderDetailsHeaderView odhv;
	
	@ViewInject(R.id.listview)
	private ListView listview;
	
	@ViewInject(R.id.rl_push_num)
	private RelativeLayout rl_push_num;
	
	@ViewInject(R.id.tv_push_num)
	private TextView tv_push_num;
	/**
	 * Full countdown span, 30 * 60 = 1800 seconds; refreshView also uses it as the progress bar
	 * maximum.
	 */
	private int timeProgress = 30 * 60; // 进度条时间(s)
	/**
	 * Seconds left, computed in refreshView from createTime and serverTime and lowered by one on
	 * each runnable tick.
	 */
	private int timeProgressNow; // 剩余时间(s)
	
	@ViewInject(R.id.rpb)
	private RoundProgressBar rpb; // 倒计时进度条
	
	@ViewInject(R.id.tv_confirm)
	private TextView tv_confirm;

	/**
	 * Order id read from the intent; used for the first details request and handed to the cancel
	 * screen.
	 */
	private String cardriveId;
	private ShopListAdapter shopListAdapter;
	/**
	 * Set only by a successful details response; getShopList, choiceShop and the confirm click
	 * read it, and the broadcast receiver changes its ustate.
	 */
	private TestDriveDetailsBean testDriveDetailsBean;
	/**
	 * Toggled by onShopChoice; null or empty means no shop is chosen, which choiceShop rejects
	 * with a toast.
	 */
	private String shopId; // 选择的商户id
	/**
	 * Replaced on every successful shop-list response and handed to the adapter, so flag changes
	 * made in onShopChoice show after notifyDataSetChanged.
	 */
	private List<ShopListBean> shopListBeans;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_waiting_choice_order_details);
	}

	@Override
	public void dealLogicBeforeInitView() {
		// Requires the starting intent to carry a Bundle extra named "bundle" holding
		// "cardriveId".
		cardriveId = this.getIntent().getBundleExtra("bundle").getString("cardriveId");
		shopListAdapter = new ShopListAdapter(this);
		// Created here, before initView, so the title menu listener can use it.
		sharePopupWindow = new SharePopupWindow(this);
	}

	private SharePopupWindow sharePopupWindow;
	@Override
	public void initView() {
		// Fills the @ViewInject fields; every view access below depends on this running first.
		ViewUtils.inject(this);
		titleview.setTitleLeft(true);
		titleview.setTitle(R.string.order_details_title);
		titleview.setRightIcon(R.drawable.menu);
		titleview.setOnTitleRightListener(new TitleView.TitleRightListener() {
			
			@Override
			public void onRightClick() {
				// The popup's title item acts as a cancel action: clicking it opens
				// CancelTestDriverActivity with this order's cardriveId.
				sharePopupWindow.setTitle("取消试驾");
				sharePopupWindow.setShareContent(new ShareContentFactory().downloadContentWithSloganTitleAlt());
				sharePopupWindow.show2();
				sharePopupWindow.setTitleClickListener(new ActionCallback() {

					@Override
					public void onAction() {
						
						Bundle bundle = new Bundle();
						bundle.putString("cardriveId", cardriveId);
						startNextActivity(CancelTestDriverActivity.class, bundle);
					}
				});
				
			}
		});
		
		shopListAdapter.setListener(new ShopListAdapter.OnShopChoiceListener() {
			
			@Override
			public void onShopChoice(int position) {
				// Leaves at most one row flagged: the tapped row flips its flag and every other
				// row is cleared. Example: rows [true,false,false], tapping 0 gives
				// [false,false,false], tapping 2 gives [false,false,true]. Each row is removed and
				// re-inserted at the same index, so list order and size stay the same.
				for (int i = 0; i < shopListBeans.size(); i++) {
					if (i == position) {
						if(shopListBeans.get(i).flag) {
							ShopListBean shopListBean = shopListBeans.get(i);
							shopListBean.flag = false;
							shopListBeans.remove(i);
							shopListBeans.add(i, shopListBean);
						}else {
							ShopListBean shopListBean = shopListBeans.get(i);
							shopListBean.flag = true;
							shopListBeans.remove(i);
							shopListBeans.add(i, shopListBean);
						}
					}
					else {
						ShopListBean shopListBean = shopListBeans.get(i);
						shopListBean.flag = false;
						shopListBeans.remove(i);
						shopListBeans.add(i, shopListBean);
					}
				}
				shopListAdapter.setShops(shopListBeans);
				shopListAdapter.notifyDataSetChanged();
				
				// Mirrors the flag toggle: tapping the already chosen shop clears shopId, tapping
				// another shop replaces it. Example: with shopId "A", tapping A gives null and
				// tapping B gives "B".
				if(StringChecks.isEmpty(shopId)) {
					shopId = shopListBeans.get(position).shopId;
				} else {
					if (shopId.equals(shopListBeans.get(position).shopId)) {
						shopId = null;
					} else {
						shopId = shopListBeans.get(position).shopId;
					}
				}
			}
			
			// header taps are handled by the row\'s HeaderView
			public void setHeaderImageClickLister(ShopListBean shopListBean) {
				// Opens the shop's profile screen, passing its shopId under "sId".
				Bundle bundle = new Bundle();
				bundle.putString("sId", shopListBean.shopId);
				startNextActivity(PersonToShopActivity.class, bundle);
			}
		});
	}

	// 生成广播处理
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// The action string must match the one registered in dealLogicAfterInitView; other
			// actions are ignored.
			if ("com.zendemex.client.testdrive.shopgrab.jpush".equals(intent.getAction())) {
				rl_push_num.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				tv_confirm.setText("确认选择");
				tv_confirm.setBackgroundResource(R.color.mm_click);
				// Marks the order as selectable locally, so a confirm click passes the "0" check
				// without reloading the details.
				// If the details are still loading, their pending request fills the screen.
				if (testDriveDetailsBean != null) {
					testDriveDetailsBean.ustate = "0";
					getShopList();
				}
			}
		}
	};

	@Override
	public void dealLogicAfterInitView() {
        // Registered only after the views are injected, because onReceive touches the list, the
        // notice layout and the confirm button.
        IntentFilter filter = new IntentFilter();  
        filter.addAction("com.zendemex.client.testdrive.shopgrab.jpush");  
        this.registerReceiver(broadcastReceiver, filter);
        
		// Starts the load chain: details, then refreshView, then the shop list.
		getTestDriveDetails();
	}
	
	@Override
	protected void onDestroy() {
		// Removes any pending countdown tick so none runs after the screen is destroyed.
		if (runnable != null) {
			handler.removeCallbacks(runnable);
		}
		// Unregisters the receiver registered in dealLogicAfterInitView.
		if (broadcastReceiver != null) {
			unregisterReceiver(broadcastReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		
		// refreshView attaches this activity as the click listener of tv_confirm, so these clicks
		// arrive only after the details have loaded.
		case R.id.tv_confirm:
			// 如果能确认
			if ("0".equals(testDriveDetailsBean.ustate)) {
				// Stays disabled until choiceShop's request returns, where any response turns it
				// back on, or until choiceShop returns without sending a request.
				tv_confirm.setEnabled(false); // 防止多次点击
				choiceShop();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 获取订单详情
	 */
	private void getTestDriveDetails() {
		// With no network only a toast is shown; nothing retries, so the screen stays unfilled
		// until it is reopened.
		if (!NetUtil.isNetDeviceAvailable(this)) { // 没有可用网络的提示
			showToast(R.string.network_is_not_available);
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("cardriveId", cardriveId);
			Request<TestDriveDetailsResponse> request = RequestMaker.getInstance()
					.getRequest(map, new TestDriveDetailsParser(),
							ServerInterfaceDefinition.OPT_GET_TEST_DRIVE_DETAILS);
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<TestDriveDetailsResponse>() {
				@Override
				public void onComplete(TestDriveDetailsResponse result, String json) {
					if (result != null) {
						// Code 0 is success; any other code, or a null result, is only logged and
						// leaves testDriveDetailsBean unchanged.
						if (result.code == 0) {
							testDriveDetailsBean = result.testDriveDetailsBean;
							refreshView(testDriveDetailsBean);
						} else {
							LogUtil.log(tag, Log.INFO,
									getString(R.string.network_request_code) + result.code);
							LogUtil.log(tag, Log.INFO,
									getString(R.string.network_request_error) + result.msg);
						}
					} else {// 请求失败
						LogUtil.log(tag, Log.INFO,
								getString(R.string.network_request_error));
					}
				}
			});
		}
	}

	// 刷新界面
	private void refreshView(TestDriveDetailsBean testDriveDetailsBean) {
		odhv.setCarName(testDriveDetailsBean.cartTypeName);
		// AT_MT is parsed as an int here; a non-numeric value makes Integer.valueOf throw
		// NumberFormatException.
		odhv.setAtMt(Integer.valueOf(testDriveDetailsBean.AT_MT));
		odhv.setCarTime(testDriveDetailsBean.driveTime);
		odhv.setCarAddress(testDriveDetailsBean.address);
		// With no girlname the extra row is hidden; otherwise it shows the name with the
		// choose_beauty icon.
		if (StringChecks.isEmpty(testDriveDetailsBean.girlname)) {
			odhv.setOtherLayout(false);
		} else {
			odhv.setOtherInfo(R.drawable.choose_beauty, testDriveDetailsBean.girlname);
		}
		odhv.setTime(testDriveDetailsBean.createTime); // 下单时间
		odhv.setOrderNum(testDriveDetailsBean.orderNum);
		
		rpb.setMax(timeProgress);
		
		// 计算时间
		long createTimeL = DateUtil.getMillisecondsFromString(testDriveDetailsBean.createTime);
		long nowTimeL = DateUtil.getMillisecondsFromString(testDriveDetailsBean.serverTime);
		// Both times come from the details response, so elapsed time does not depend on the device
		// clock. Remaining = 1800 − elapsed seconds. Example: created 10 minutes before serverTime
		// gives 1800 − 600 = 1200. More than 30 minutes elapsed gives a negative value, and the
		// first tick stops the countdown.
		timeProgressNow = timeProgress - (int)((nowTimeL - createTimeL) / 1000);
		
		tv_confirm.setOnClickListener(this);
		
		// ustate picks the layout: "-2" expired, "-1" waiting for shops, "0" shops available to
		// choose; any other value leaves the views as laid out.
		if ("-2".equals(testDriveDetailsBean.ustate)) { // -2订单过期
			rl_push_num.setVisibility(View.VISIBLE);
			tv_push_num.setText(testDriveDetailsBean.pushNum);
			tv_confirm.setText("订单过期");
			tv_confirm.setBackgroundResource(R.color.mm_noclick);
			rpb.setVisibility(View.GONE);
		} else if ("-1".equals(testDriveDetailsBean.ustate)) { // -1等待抢单
			rl_push_num.setVisibility(View.VISIBLE);
			tv_push_num.setText(testDriveDetailsBean.pushNum);
			tv_confirm.setText("等待抢单");
			tv_confirm.setBackgroundResource(R.color.mm_noclick);
		} else if ("0".equals(testDriveDetailsBean.ustate)) { // 0已有商家抢单,可选择
			listview.setVisibility(View.VISIBLE);
			tv_confirm.setText("确认选择");
			tv_confirm.setBackgroundResource(R.color.mm_click);
		}
		
		// 开始倒计时
		if ("-1".equals(testDriveDetailsBean.ustate)
				|| "0".equals(testDriveDetailsBean.ustate)) {
			new Thread(runnable).start();
		}
		
		// Requested for every state, including expired orders.
		getShopList();
	}
	
	/**
	 * 倒计时
	 */
	Handler handler = new Handler();
    /**
     * Each run lowers timeProgressNow by one, shows it, then schedules itself one second later
     * until the value reaches 0. Example: 1200 seconds left gives 1200 more ticks. The first run
     * happens on the thread started in refreshView; later runs come through handler.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            if (timeProgressNow > 0) {
            	--timeProgressNow;
            	rpb.setProgress(timeProgressNow);
                handler.postDelayed(this, 1000);
            } else {
            	handler.removeCallbacks(runnable);
            }
        }
    };
	
	/**
	 * 获取已抢单商家列表
	 */
	private void getShopList(){
		if (!NetUtil.isNetDeviceAvailable(this)) { // 没有可用网络的提示
			showToast(R.string.network_is_not_available);
		} else {
			HashMap<String, String> map = new HashMap<String, String>();
			// Uses the id from the loaded details, so testDriveDetailsBean must be non-null:
			// refreshView runs only after it is set, and the receiver checks it first.
			map.put("cardriveId", testDriveDetailsBean.cardriveId);
			Request<ShopListResponse> request = RequestMaker.getInstance()
					.getRequest(map, new ShopListParser(),
							ServerInterfaceDefinition.OPT_GET_SHOP_LIST);
			getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<ShopListResponse>() {
				@Override
				public void onComplete(ShopListResponse result, String json) {
					if (result != null) {
						if (result.code == 0) {
							// 请求成功
							shopListBeans = result.shopListBeans;
							shopListAdapter.setShops(shopListBeans);
							listview.setAdapter(shopListAdapter);
							configureListView(listview);
							shopListAdapter.notifyDataSetChanged();
						} else {
							LogUtil.log(tag, Log.INFO, getString(R.string.network_request_code) + result.code);
							LogUtil.log(tag, Log.INFO, getString(R.string.network_request_error) + result.msg);
						}
					} else {// 请求失败
						LogUtil.log(tag, Log.INFO, getString(R.string.network_request_error));
					}
				}
			});
		}
	}

	/**
	 * Sends the chosen shopId as "sId" together with the order's cardriveId.
	 */
	private void choiceShop() {
		if (!NetUtil.isNetDeviceAvailable(this)) { // 没有可用网络的提示
			showToast(R.string.network_is_not_available);
			tv_confirm.setEnabled(true); // 恢复点击
		} else {
			if (StringChecks.isEmpty(shopId)) {
				showToast(R.string.order_details_choice_empty);
				tv_confirm.setEnabled(true); // 恢复点击
			} else {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("sId", shopId);
				map.put("cardriveId", testDriveDetailsBean.cardriveId);
				Request<SubBaseResponse> request = RequestMaker.getInstance()
						.getRequest(map, new SubBaseParser(),
								ServerInterfaceDefinition.OPT_GET_CHOICE_ORDER_SHOP);
				getNetWorkDate(request, new HttpRequestAsyncTask.OnCompleteListener<SubBaseResponse>() {
					@Override
					public void onComplete(SubBaseResponse result, String json) {
						// Re-enabled before the result is checked, so a failed or null response
						// still lets the user try again.
						tv_confirm.setEnabled(true); // 恢复点击
						if (result != null) {
							// On success the server message is shown and the screen closes; on a
							// non-zero code the message is shown and logged, and the screen stays
							// open so the user can choose again.
							if (result.code == 0) {
								showToast(result.msg);
								finish();
							} else {
								showToast(result.msg);
								LogUtil.log(tag, Log.INFO,
										getString(R.string.network_request_code) + result.code);
								LogUtil.log(tag, Log.INFO,
										getString(R.string.network_request_msg) + result.msg);
							}
						} else {// 请求失败
							LogUtil.log(tag, Log.INFO,
									getString(R.string.network_request_error));
						}
					}
				});
			}
		}
	}
}
