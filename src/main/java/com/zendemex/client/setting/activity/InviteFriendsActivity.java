/*
 * Shows the user's invite code and the friends already invited, with success and total counts.
 * loadData shows the loading view, requests the list, and registers a receiver for
 * "com.zendemex.invitefriends". ChoiceFriendsActivity broadcasts that action after a successful
 * invite, which triggers a fresh load here. Tapping the invite row opens the share popup with
 * content built from the invite code, and onDestroy unregisters the receiver that loadData
 * registered.
 */
package com.zendemex.client.setting.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestData;
import com.zendemex.client.framework.network.RequestFactory;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.setting.adapter.InviteFriendsListAdapter;
import com.zendemex.client.setting.bean.InviteFriendsListBean;
import com.zendemex.client.setting.response.InviteFriendsListResponse;
import com.zendemex.client.share.ShareContentFactory;
import com.zendemex.client.share.SharePopupWindow;
import com.zendemex.client.util.FileLogger;
import com.zendemex.client.util.NetUtil;
import com.zendemex.client.util.StringChecks;

import fendatro.InviteFriendsListParser;

import java.util.HashMap;
import java.util.List;

public class InviteFriendsActivity extends BaseActivity {
	@ViewInject(R.id.titleview)
	private TitleView titleView;
	@ViewInject(R.id.tv_my_code)
	private TextView myCodeView;
	@ViewInject(R.id.rl_invite_friends)
	private RelativeLayout inviteLayout;
	@ViewInject(R.id.tv_num)
	private TextView inviteSuccessView;
	@ViewInject(R.id.tv_sum_num)
	private TextView inviteSumView;
	@ViewInject(R.id.tv_no_invite)
	private TextView noInviteView;
	@ViewInject(R.id.ll_yes_invite)
	private LinearLayout yesInviteLayout;
	@ViewInject(R.id.listview)
	private ListView listView;
	@ViewInject(R.id.loading)
	private LinearLayout loadingLayout;

	private InviteFriendsListAdapter adapter;
	private UserInfoBean userInfo;
	/**
	 * Replaced by each successful load and then passed to the adapter.
	 */
	private List<InviteFriendsListBean> friends;
	private SharePopupWindow sharePopup;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_invite_friends);
	}

	@Override
	public void initVariables() {
		adapter = new InviteFriendsListAdapter(this);
		sharePopup = new SharePopupWindow(this);
		// User info is read once here, so initViews and every later load use this same object.
		userInfo = app.getUserInfo();
	}

	@Override
	public void initViews() {
		ViewUtils.inject(this);

		titleView.setTitleLeft(true);
		titleView.setTitle(R.string.invite_friends_title);
		// The code is shown uppercased, but the share content in onClickEvent uses it exactly as
		// stored.
		myCodeView.setText(userInfo.myCode.toUpperCase());
		inviteLayout.setOnClickListener(this);
	}

	@Override
	public void loadData() {
		// Hidden again by loadFriendsList, either at once when offline or in its callback.
		loadingLayout.setVisibility(View.VISIBLE);
		loadFriendsList();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.zendemex.invitefriends");
		// Registered here and unregistered in onDestroy. Android's unregisterReceiver throws
		// IllegalArgumentException for a receiver that was never registered, so the two calls must
		// stay paired.
		registerReceiver(inviteReceiver, intentFilter);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.rl_invite_friends:
			ShareContentFactory factory = new ShareContentFactory();
			sharePopup.setShareContent(factory.inviteContent(userInfo.myCode));
			sharePopup.show2();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(inviteReceiver);
	}

	/**
	 * Created along with the activity, so it already exists when loadData registers it.
	 */
	BroadcastReceiver inviteReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter holds only this action, so every delivered broadcast passes the check and
			// reloads the list.
			if ("com.zendemex.invitefriends".equals(intent.getAction())) {
				loadFriendsList();
			}
		}
	};

	private void loadFriendsList() {
		// When offline, a toast is shown, the loading view is hidden and the current list stays as
		// it was.
		if (!NetUtil.isNetworkAvailable(this)) {
			showToastResId(R.string.network_is_not_available);
			loadingLayout.setVisibility(View.GONE);
		} else {

			String uid = userInfo.uId;
			HashMap<String, Object> parameterMap = new HashMap<String, Object>();
			parameterMap.put("uId", uid);
			// type is always "0" here, as in the invite request sent by ChoiceFriendsActivity.
			parameterMap.put("type", "0");
			InviteFriendsListParser parser = new InviteFriendsListParser();
			RequestData requestData = RequestFactory.getInstance()
					.buildRequest(parameterMap, parser,
							ServerInterfaceDefinition.OPT_GET_INVITE_FRIENDS_LIST);
			sendRequest(requestData,
					new RequestTask.ResultCallback<InviteFriendsListResponse>() {

						@Override
						public void onResult(InviteFriendsListResponse result,
								String errorMsg) {
							// Hidden before any branch, so it disappears whatever the outcome.
							loadingLayout.setVisibility(View.GONE);
							if (result != null) {
								if (result.code == 0) {
									friends = result.inviteFriendsListBeans;
									// An empty or missing list shows the no-invite text instead of
									// the list layout; the counts and the adapter are still
									// updated below.
									if (StringChecks.isListEmpty(friends)) {
										noInviteView
												.setVisibility(View.VISIBLE);
										yesInviteLayout.setVisibility(View.GONE);
									} else {
										noInviteView
												.setVisibility(View.GONE);
										yesInviteLayout
												.setVisibility(View.VISIBLE);
									}
									inviteSuccessView.setText(result.inviteSuccessNum);
									inviteSumView.setText(result.inviteNum);
									adapter.setItems(friends);
									// The adapter is attached again on each load, after
									// configureListView has prepared the list view.
									configureListView(listView);
									listView.setAdapter(adapter);
									adapter.notifyDataSetChanged();

								} else {
									// A non-zero code shows the server msg and logs both code and
									// msg.
									showToast(result.msg);
									FileLogger.log(
											"InviteFriendsActivity",
											Log.INFO,
											getString(R.string.network_request_code)
													+ result.code);
									FileLogger
											.log("InviteFriendsActivity",
													Log.INFO,
													getString(R.string.network_request_msg)
															+ result.msg);
								}
							} else {
								// A null result is only logged, with no message to the user.
								FileLogger
										.log("InviteFriendsActivity", Log.INFO,
												getString(R.string.network_request_error));
							}
						}
					});
		}
	}

}
