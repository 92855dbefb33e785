package com.zendemex.client.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import shop.map.FilterHolder;

import app.callback2.SingleButtonListener;
import app.callback2.SelectionCallback;

import app.location.LocationHelper;

import main.parse.CityParser;

import msg.parse.UnreadSysNumParser;

import location.AppPreferences;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;
import com.easemob.redpacketui.utils.GroupPacketNotice;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.chat.ChatManager;
import com.zendemex.client.common.utils.UpdateVersion;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestManager;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.login.activity.PerfectInfoActivity;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.login.db.UserInfoDao;
import com.zendemex.client.main.bean.CityBean;
import com.zendemex.client.main.bean.FilterConditionBean;
import com.zendemex.client.main.fragment.MainHomeBuyCarFragment;
import com.zendemex.client.main.fragment.MainMeimeiFragment;
import com.zendemex.client.main.fragment.MainMineFragment;
import com.zendemex.client.main.fragment.MainNewsFragment;
import com.zendemex.client.main.response.CityResponse;
import com.zendemex.client.msg.response.UnreadSysNumResponse;
import com.zendemex.client.util.DialogUtil;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.IntentHelper;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;
import com.zendemex.client.util.bean.CommonDialogBean;
import com.zendemex.client.widget.ScaledDialog;
import com.zendemex.client.widget.xlistview.XListView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** 
 * @ClassName: MainActivity 
 * @Description: 首页 
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

	@ViewInject(R.id.sliding_layout)
	public SlidingUpPanelLayout slidingLayout;
	@ViewInject(R.id.rl_back)
	public RelativeLayout backLayout;
	@ViewInject(R.id.tv_merchantNum)
	public TextView merchantNumText;
	@ViewInject(R.id.tv_shopNum)
	public TextView shopNumText;
	@ViewInject(R.id.list_view)
	public XListView listView;
	@ViewInject(R.id.loading_empty)
	public RelativeLayout loadingEmptyLayout;
	@ViewInject(R.id.rl_radio)
	public RelativeLayout radioLayout;
	public List<CityBean> cityList;
	public MainHomeBuyCarFragment buyCarFragment;

	@ViewInject(R.id.main_radio_group)
	private RadioGroup mainRadioGroup;
	@ViewInject(R.id.radio_buycar)
	private RadioButton buyCarRadioButton;
	@ViewInject(R.id.unread_news_number)
	private TextView unreadNewsNumText;

	private Fragment currentFragment;// 当前fragment
	private Fragment shownFragment;
	private MainMeimeiFragment meimeiFragment;
	private MainNewsFragment newsFragment;
	private MainMineFragment mineFragment;
	private DialogUtil dialogUtil;

	public boolean conflictFlag = false;// 是否登出
	public FilterConditionBean filterCondition;

	/** 未读系统消息 */
	public static int newFriendsCount = 0;
	public static int unreadSysNum = 0;
	public static String sysMsgContent = "";
	public static String sysMsgCreateTime = "";

	/** button返回 */
	private long lastBackPressTime = 0;
	private Toast toast;

	public Set<String> pendingTags = new HashSet<String>();

	/**
	 * 未读消息数
	 */
	private int unreadMsgCount = 0;

	public boolean homeKeyPressed = false;
	private MainActionReceiver actionReceiver = new MainActionReceiver();
	/**
	 * Home, recent apps and screen-on set homeKeyPressed, while screen-off is ignored. Nothing
	 * here resets it to false.
	 */
	private BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
		String SYSTEM_REASON = "reason";
		String SYSTEM_HOME_KEY = "homekey";
		String SYSTEM_RECENT_APPS = "recentapps";
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(SYSTEM_REASON);
				if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
					homeKeyPressed = true;

				} else if (TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
					homeKeyPressed = true;
				}
			}else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
			} else if (action.equals(Intent.ACTION_SCREEN_ON)) {
				homeKeyPressed = true;
			}
		}
	};


	/**
	 * 账号是否被移除
	 */
	private boolean accountRemovedFlag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Removes the support library's saved fragment state from the bundle after
			// super.onCreate has run. The tab fragments are created lazily in onCheckedChanged.
			savedInstanceState.remove("android:support:fragments");
		}

		// State restored with the account-removed flag takes priority over a conflict. It logs out
		// of chat and opens login. A restored conflict only opens login, because logout already
		// ran when the conflict dialog was shown.
		if (savedInstanceState != null && savedInstanceState.getBoolean("account_removed", false)) {
			ChatManager.getInstance().logout(true, null);
			//  帐号已经被移除
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else if (savedInstanceState != null && savedInstanceState.getBoolean("isConflict", false)) {
			// 登录冲突
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else if (getIntent().getBooleanExtra("conflict", false) && !conflictHandled) {
			showConflictDialog();
		} else if (getIntent().getBooleanExtra("account_removed", false) && !accountRemovedHandled) {
			showAccountRemovedDialog();
		}
	}



	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These flags let a recreated activity go straight to login instead of showing the dialog
		// again.
		outState.putBoolean("isConflict", conflictFlag);
		outState.putBoolean("account_removed", accountRemovedFlag);
	}

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_main);
		setTitleBarVisible(false);
	}

	@Override
	public void initData() {
		filterCondition = FilterHolder.getInstance().getCondition();
	}

	@Override
	public void initView() {
		ViewUtils.inject(this);
		mainRadioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void initListeners() {
		// Dismissed when the city request returns.
		showProgressDialog();

		registerLocalReceiver();

		IntentFilter homeKeyFilter = new IntentFilter();
		homeKeyFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		homeKeyFilter.addAction(Intent.ACTION_SCREEN_OFF);
		homeKeyFilter.addAction(Intent.ACTION_SCREEN_ON);
		registerReceiver(homeKeyReceiver, homeKeyFilter);

		IntentFilter actionFilter = new IntentFilter();
		actionFilter.addAction("com.zendemex.client.system.single.jpush");
		actionFilter.addAction("com.zendemex.client.wallet.activity.MyBriberyMoneyActivity");
		registerReceiver(actionReceiver, actionFilter);

		new UpdateVersion(this).checkUpdate();


		// 定位
		LocationHelper helper = new LocationHelper(this);
		helper.setCallback(new LocationHelper.LocationCallback() {
			@Override
			public void onFinished() {
				// 加载城市
				loadCities();
			}
		});
		helper.start();
	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	protected void onResume() {
		UserInfoBean user = app.getUserInfo();
		if (user != null) {
			// isnormal codes: "-2" and "1" only show a toast, and "-1" opens PerfectInfoActivity.
			// Only "0" registers the push alias, the chat activity and the message listener. The
			// unread system count is fetched for any logged-in user.
			if ("-2".equals(user.isnormal)) {
				showToast(R.string.main_showtoast_not_registered);
			} else if ("-1".equals(user.isnormal)) {
				IntentHelper.startActivity(this, PerfectInfoActivity.class);
			} else if ("1".equals(user.isnormal)) {
				showToast(R.string.main_showtoast_disable);
			} else if ("0".equals(user.isnormal)) {
				// Badge refresh is skipped after a conflict or removal, since the user has already
				// been logged out.
				if (!conflictFlag && !accountRemovedFlag) {
					refreshBadge();
				}

				Set<String> tags = new HashSet<String>();
				// Sets the push alias to the user id with an empty tag set.
				JPushInterface.setAliasAndTags(getApplicationContext(), user.uId, tags);
				ChatManager.getInstance().pushActivity(this);
				// Added on every resume and removed in onStop. The add and remove calls must stay
				// paired.
				EMClient.getInstance().chatManager().addMessageListener(messageListener);
			}

			fetchUnreadSysNum();
		}else{
			if (!conflictFlag && !accountRemovedFlag) {
				refreshBadge();
			}
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
		ChatManager.getInstance().popActivity(this);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared FilterHolder instance. initData reads its condition through
		// getInstance.
		FilterHolder.instance = null;
		unregisterLocalReceiver();
		if (homeKeyReceiver != null) {
			unregisterReceiver(homeKeyReceiver);
		}
		if (actionReceiver != null) {
			unregisterReceiver(actionReceiver);
		}
	}



	/**
	 * 捕获返回按钮
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back first closes an expanded or anchored panel. The anchor point is reset to 0.7
			// and the event is consumed, so the exit timer is not touched.
			if(slidingLayout != null && (slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
					|| slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)){
				slidingLayout.setAnchorPoint(0.7f);
				slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
				return true;
			}

			// 双击才退出app
			long now = System.currentTimeMillis();
			// A second back press within 3000 ms logs out. With presses at 10000 and 12500, the
			// gap is 2500, so the app logs out. With presses at 10000 and 13500, the gap is 3500,
			// so the toast shows again and the timer restarts.
			if (now - lastBackPressTime > 3000) {
				toast = Toast.makeText(app, getResources().getString(R.string
						.finish_back), Toast.LENGTH_SHORT);
				toast.show();
				lastBackPressTime = now;
			} else {
				if (toast != null) {
					toast.cancel();
				}
				app.logout();
			}
			// Every back key-down is consumed here, so super never sees it. The activity is never
			// closed by the default back handling.
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.radio_meimei:
				if (meimeiFragment == null) {
					meimeiFragment = new MainMeimeiFragment();
				}
				currentFragment = meimeiFragment;
				break;
			case R.id.radio_buycar:
				if (buyCarFragment == null) {
					buyCarFragment = new MainHomeBuyCarFragment();
				}
				currentFragment = buyCarFragment;
				break;
			case R.id.radio_news:
				if (newsFragment == null) {
					newsFragment = new MainNewsFragment();
				}
				currentFragment = newsFragment;
				break;
			case R.id.radio_mine:
				if (mineFragment == null) {
					mineFragment = new MainMineFragment();
				}
				currentFragment = mineFragment;
				break;
		}

		showSelectedFragment();
	}

	/**
	 * 显示选中的fragment
	 */
	private void showSelectedFragment() {
		// Switching tabs hides every fragment the manager holds and then shows or adds the
		// selected one. Reselecting the shown tab, or an unmatched id, does nothing.
		if (currentFragment != shownFragment) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			// 隐藏全部
			List<Fragment> fragments = getSupportFragmentManager()
					.getFragments();
			if (!StringChecks.isListEmpty(fragments)) {
				for (Fragment fragment : fragments) {
					transaction.hide(fragment);
				}
			}
			// 显示选中的
			if (currentFragment.isAdded()) {
				transaction.show(currentFragment);
			} else {
				transaction.add(R.id.framelayout, currentFragment);
			}
			// The back stack entry is never popped by the back key, because dispatchKeyEvent
			// consumes it first.
			transaction.addToBackStack(null);
			// Allows switching tabs after state is saved without throwing. Such a change may not
			// survive recreation.
			transaction.commitAllowingStateLoss();

			shownFragment = currentFragment;
		}
	}

	/**
	 * 处理环信消息更新
	 */
	private EMMessageListener messageListener = new EMMessageListener() {
		@Override
		public void onMessageReceived(List<EMMessage> list) {
			for ( EMMessage message : list ) {
				ChatManager.getInstance().getNotifier().onNewMsg( message );
			}

			postRefreshBadge();
		}

		@Override
		public void onCmdMessageReceived(List<EMMessage> list
		) {
			for ( EMMessage emMessage : list ) {
				EMCmdMessageBody cmdBody = (EMCmdMessageBody) emMessage.getBody();
				String action = cmdBody.action();//获取自定义action
				// This action is also registered on the local receiver, which only refreshes the
				// badge.
				if ( action.equals( "refresh_group_money_action" ) ) {
					GroupPacketNotice.deliver( emMessage );
				}
			}
			postRefreshBadge();
		}

		@Override
		public void onMessageReadAckReceived(List<EMMessage> list) {
		}

		@Override
		public void onMessageDeliveryAckReceived(List<EMMessage> list) {}

		@Override
		public void onMessageChanged(EMMessage emMessage, Object o) {}
	};

	/**
	 * 刷新小红点
	 */
	private void postRefreshBadge() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshBadge();
			}
		});
	}

	/**
	 * 刷新小红点
	 */
	public void refreshBadge() {
		// The badge shows the sum of system, chat and new-friend counts. For example, 2 + 3 + 0
		// shows "5". A total of 0 sets "0" and hides it. When logged out it is always hidden, and
		// the news tab is refreshed in both cases.
		unreadMsgCount = getUnreadMsgCount();

		if (app.isLoggedIn()) {
			if ( ( unreadSysNum + unreadMsgCount + newFriendsCount) > 0) {
				unreadNewsNumText.setText(String.valueOf(( unreadSysNum + unreadMsgCount + newFriendsCount)));
				unreadNewsNumText.setVisibility(View.VISIBLE);
			} else {
				unreadNewsNumText.setText("0");
				unreadNewsNumText.setVisibility(View.INVISIBLE);
			}

			if (newsFragment != null) {
				newsFragment.refresh();
			}
		} else {
			// 未登陆的时候红点不显示
			unreadNewsNumText.setVisibility(View.INVISIBLE);
			if (newsFragment != null) {
				newsFragment.refresh();
			}
		}
	}

	/**
	 * 获取未读消息数
	 */
	public int getUnreadMsgCount() {
		return EMClient.getInstance().chatManager().getUnreadMsgsCount();
	}

	private boolean conflictHandled;
	private boolean accountRemovedHandled;
	private BroadcastReceiver localReceiver;
	private LocalBroadcastManager localBroadcastManager;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getBooleanExtra("conflict", false) && !conflictHandled) {
			showConflictDialog();
		} else if (intent.getBooleanExtra("account_removed", false) && !accountRemovedHandled) {
			showAccountRemovedDialog();
		}

	}

	/**
	 * 被踢
	 */
	private void showConflictDialog() {
		// Set before logout and before the finishing check, so a second conflict intent is ignored
		// even if nothing was shown.
		conflictHandled = true;
		ChatManager.getInstance().logout(false, null);

		boolean isFinishing = isFinishing();
		try {
			// Any exception in this block is logged, and the steps after it, including clearing
			// stored user data, are skipped.
			if (!isFinishing) {
				// 隐藏fragment
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				if (newsFragment != null) {
					transaction.hide(newsFragment);
				}
				if (mineFragment != null) {
					transaction.hide(mineFragment);
				}
				if (meimeiFragment != null) {
					transaction.hide(meimeiFragment);
				}
				transaction.commitAllowingStateLoss();

				CommonDialogBean dialogBean =  new CommonDialogBean();
				dialogBean.title = getResources().getString(R.string.Logoff_notification);
				dialogBean.content = getResources().getString(R.string.connect_conflict);
				dialogBean.button01 = getResources().getString(R.string.confirm);

				final DialogUtil conflictDialog = new DialogUtil(this);
				conflictDialog.setDialogBean(dialogBean);
				conflictDialog.showSingleButtonDialog();
				conflictDialog.setButton01Listener(new SingleButtonListener() {
					@Override
					public void onClick() {
						conflictDialog.dismissDialog();
					}
				});

				UserInfoDao userInfoDao =  UserInfoDao.getInstance(getApplicationContext());
				try {
					userInfoDao.clearUserInfo();
					userInfoDao.clearWantBuyCarList();
				} catch (DbException e) {
					e.printStackTrace();
				}

				AppPreferences.getInstance(getApplicationContext()).saveLogin(false);
				// Set last. It is saved in onSaveInstanceState and suppresses badge refreshes in
				// onResume.
				conflictFlag = true;
			}
		} catch (Exception e) {
			FileLogger.log("MainActivity", 4,"---------color conflictBuilder error" + e.getMessage());
		}

	}

	/**
	 * 账号被移除的dialog
	 */
	private void showAccountRemovedDialog() {
		// Same sequence as the conflict dialog, but with logout(true, ...) and the removed flag.
		accountRemovedHandled = true;
		ChatManager.getInstance().logout(true, null);

		boolean isFinishing = isFinishing();
		try {
			if (!isFinishing) {
				// 隐藏fragment
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				if (newsFragment != null) {
					transaction.hide(newsFragment);
				}
				if (mineFragment != null) {
					transaction.hide(mineFragment);
				}
				if (meimeiFragment != null) {
					transaction.hide(meimeiFragment);
				}
				transaction.commitAllowingStateLoss();

				CommonDialogBean dialogBean =  new CommonDialogBean();
				dialogBean.title = getString(R.string.Remove_the_notification);
				dialogBean.content = getString(R.string.ease_user_remove);
				dialogBean.button01 = getString(R.string.confirm);

				final DialogUtil removedDialog = new DialogUtil(this);
				removedDialog.setDialogBean(dialogBean);
				removedDialog.showSingleButtonDialog();
				removedDialog.setButton01Listener(new SingleButtonListener() {
					@Override
					public void onClick() {
						removedDialog.dismissDialog();
					}
				});

				UserInfoDao userInfoDao =  UserInfoDao.getInstance(getApplicationContext());
				try {
					userInfoDao.clearUserInfo();
					userInfoDao.clearWantBuyCarList();
				} catch (DbException e) {
					e.printStackTrace();
				}

				AppPreferences.getInstance(getApplicationContext()).saveLogin(false);
				accountRemovedFlag = true;
			}
		} catch (Exception e) {
			FileLogger.log("MainActivity", 4,"---------color userRemovedBuilder error" + e.getMessage());
		}

	}

	private void registerLocalReceiver() {
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction("action_contact_changed");
		intentFilter.addAction("action_group_changed");
		intentFilter.addAction( "refresh_group_money_action" );
		intentFilter.addAction("com.show.mainhome");
		localReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if ( "action_contact_changed".equals(intent.getAction())
						|| "action_group_changed".equals(intent.getAction())) {
					postRefreshBadge();
				}
				if ( intent.getAction().equals( "refresh_group_money_action" ) ) {
					postRefreshBadge();
				}
				if ("com.show.mainhome".equals(intent.getAction())) {
					// performClick checks the radio button, which switches tabs through
					// onCheckedChanged.
					buyCarRadioButton.performClick();
				}
			}
		};
		localBroadcastManager.registerReceiver(localReceiver, intentFilter);
	}

	private void unregisterLocalReceiver() {
		if (localReceiver != null) {
			localBroadcastManager.unregisterReceiver(localReceiver);
		}
	}

	/**
	 * 加载城市
	 */
	public void loadCities() {
		// Without a network no request is made, so cityList stays unset.
		if (!NetUtil.isNetworkAvailable(MainActivity.this)) {
			showToast(R.string.network_is_not_available);
			return;
		}

		HashMap<String, Object> params = new HashMap<String, Object>();
		executeRequest(RequestFactory.getInstance().buildRequest(params,
				new CityParser(), ServerInterfaceDefinition.OPT_GET_CITYS), new RequestManager.ResultCallback<CityResponse>() {
			@Override
			public void onResult(final CityResponse response, final String errorMsg) {
				// 关闭进度框
				dismissProgressDialog();

				if (response != null) {
					if (response.code == 0) {
						// 获取城市
						cityList = response.open;
						// The open cities are saved as JSON, then parsed back to build a lookup by
						// city name. If a name appears twice, the later entry wins in the map.
						final String city_s = JSONObject.toJSONString(cityList);
						app.saveCityNo(city_s);
						if (!StringChecks.isEmpty(app.getSavedCity())) {
							List<CityBean> openCitys = JSONObject.parseArray(city_s, CityBean.class);
							List<String> c_city = new ArrayList<>();
							Map<String, CityBean> map = new HashMap<>();
							for (CityBean cityBean : openCitys) {
								c_city.add(cityBean.city);
								map.put(cityBean.city, cityBean);
							}

							// If the located city is open, it becomes the app city, and the meimei
							// fragment is added if it does not exist yet. This add hides nothing
							// and leaves shownFragment unchanged.
							if (map.get(app.getSavedCity()) != null) {
								SoftApplication.city = map.get(app.getSavedCity());
								if (meimeiFragment == null) {
									meimeiFragment = new MainMeimeiFragment();
									getSupportFragmentManager().beginTransaction().
											add(R.id.framelayout, meimeiFragment).commitAllowingStateLoss();
								}
							}

							// A located city that is not open asks the user to choose another one.
							if (!c_city.contains(app.getSavedCity())) {
								showCityChoiceDialog(getString(R.string.home_choice_city_one));
							}
						} else {
							// With no located city, the chooser opens directly. It uses request
							// code 100, which onActivityResult handles.
							IntentHelper.startActivityForResult(MainActivity.this, CityChoiceActivity.class, 100);
							overridePendingTransition(R.anim.open_from_end, 0);
						}
					} else {
						FileLogger.log("MainActivity", 4,getString(R.string.network_request_code)
								+ response.code);
						FileLogger.log("MainActivity", 4,getString(R.string.network_request_msg)+ response.msg);
					}
				} else {
					FileLogger.log("MainActivity", 4,getString(R.string.network_request_error));
				}
			}
		});
	}

	/**
	 * 选择城市提示dialog
	 */
	private void showCityChoiceDialog(String content) {
		CommonDialogBean dialogBean =  new CommonDialogBean();
		dialogBean.title = getString(R.string.home_choice_city);
		dialogBean.content = content;
		dialogBean.button01 = getString(R.string.home_choice);

		dialogUtil = new DialogUtil(this);
		dialogUtil.setDialogBean(dialogBean);
		dialogUtil.showSingleButtonDialog();
		//对话框不会因为触摸而消失
		dialogUtil.setCanceledOnTouch(false);
		dialogUtil.callDialogCreated(new SelectionCallback() {
			@Override
			public void onSelected(ScaledDialog dialog) {
				dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
							// 双击才退出app
							long now = System.currentTimeMillis();
							if (now - lastBackPressTime > 3000) {
								toast = Toast.makeText(app, getResources().getString(R.string
										.finish_back), Toast.LENGTH_SHORT);
								toast.show();
								lastBackPressTime = now;
							} else {
								if (toast != null) {
									toast.cancel();
								}
								SoftApplication.instance.logout();
							}
							return true;
						}
						return false;
					}
				});
			}
		});
		dialogUtil.setButton01Listener(new SingleButtonListener() {
			@Override
			public void onClick() {
				dialogUtil.dismissDialog();
				// The chooser's result is handled in onActivityResult with code 100.
				IntentHelper.startActivityForResult(MainActivity.this, CityChoiceActivity.class, 100);
				overridePendingTransition(R.anim.open_from_end, 0);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful city choice changes tabs. It shows the meimei fragment and records it
		// as shown, so a later tab switch compares against it. Unlike a tab switch, this adds no
		// back stack entry.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 100:// 更换城市
					FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
					// 隐藏全部
					List<Fragment> fragments = getSupportFragmentManager().getFragments();
					if (!StringChecks.isListEmpty(fragments)) {
						for (Fragment fragment : fragments) {
							transaction.hide(fragment);
						}
					}
					if (meimeiFragment == null) {
						meimeiFragment = new MainMeimeiFragment();
					}
					if (meimeiFragment.isAdded()) {
						transaction.show(meimeiFragment);
					} else {
						transaction.add(R.id.framelayout, meimeiFragment);
					}
					shownFragment = meimeiFragment;
					transaction.commitAllowingStateLoss();
					break;
			}
		}
	}

	/**
	 * 拉取未读系统消息
	 */
	public void fetchUnreadSysNum() {
		// Requires a login and a non-empty user id. Otherwise the counts keep their last values.
		if (app.isLoggedIn() && app.getUserInfo() != null &&
				!StringChecks.isEmpty(app.getUserInfo().uId)) {
			HashMap<String, Object> params =  new HashMap<>();
			params.put("uId", app.getUserInfo().uId);
			params.put("type", 0);//系统消息为0
			executeRequest(RequestFactory.getInstance().buildRequest(params, new UnreadSysNumParser(), ServerInterfaceDefinition
					.OPT_GET_NO_READ_SYS_NUM), new RequestManager.ResultCallback<UnreadSysNumResponse>() {
				@Override
				public void onResult(UnreadSysNumResponse response, String errorMsg) {
					if (response != null) {
						if (response.code == 0) {
							newFriendsCount = response.unreadSysNum.newFriendsNum;
							unreadSysNum = response.unreadSysNum.num;
							sysMsgContent = response.unreadSysNum.content;
							sysMsgCreateTime = response.unreadSysNum.createTime;
							// Uses the chat count cached by the last refreshBadge rather than
							// querying again. The counts are static, so they are shared by every
							// instance.
							if ( ( unreadSysNum + unreadMsgCount + newFriendsCount) > 0) {
								unreadNewsNumText.setText(String.valueOf(( unreadSysNum + unreadMsgCount + newFriendsCount)));
								unreadNewsNumText.setVisibility(View.VISIBLE);
							} else {
								unreadNewsNumText.setText("0");
								unreadNewsNumText.setVisibility(View.INVISIBLE);
							}

							if (newsFragment != null) {
								newsFragment.refresh();
							}
						}
					}
				}
			});
		}
	}

	/**
	 * The push action refetches the system count. The wallet action switches to the buy-car tab.
	 */
	private class MainActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.zendemex.client.system.single.jpush".equals(intent.getAction())) {
				fetchUnreadSysNum();
			}
			else if ("com.zendemex.client.wallet.activity.MyBriberyMoneyActivity".equals(intent.getAction())) {
				buyCarRadioButton.performClick();
			}
		}
	}
}
