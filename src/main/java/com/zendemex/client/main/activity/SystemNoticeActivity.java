/*
 * Shows paged system notices for the logged-in user in a pull-to-refresh list. initData builds the
 * adapter, notice list and user info that the later calls read, initViews injects the views and
 * attaches a refresh listener, and loadData starts the first fetch. There are two request paths:
 * one keyed by user id with type "0", and one keyed by telephone. Both send the current pageIndex
 * and pageSize to the same system-notice interface, parse with SystemNoticeParser, and differ only
 * in their parameters and callback.
 */
package com.zendemex.client.main.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zendemex.client.R;
import com.zendemex.client.common.views.TitleView;
import com.zendemex.client.framework.activity.BaseActivity;
import com.zendemex.client.framework.network.RequestManager;
import com.zendemex.client.framework.network.ServerInterfaceDefinition;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.main.adapter.SystemNoticeAdapter;
import com.zendemex.client.main.bean.SystemNoticeBean;
import com.zendemex.client.util.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import helpers.PageHelper;
import main.parse.SystemNoticeParser;

public class SystemNoticeActivity extends BaseActivity {

	@ViewInject(R.id.titleView)
	private TitleView titleView;

	@ViewInject(R.id.refreshLayout)
	SwipeRefreshLayout refreshLayout;

	@ViewInject(R.id.listView)
	ListView listView;

	SystemNoticeAdapter adapter;

	List<SystemNoticeBean> notices;

	PageHelper pageHelper;
	
	private UserInfoBean userInfo;

	/**
	 * Sent with every request and starting at 1, so the first request asks for page "1" with
	 * pageSize "10".
	 */
	int pageIndex = 1;
	private int pageSize = 10;
	int total = 0;

	@Override
	public void initLayout() {
		setContentView(R.layout.activity_systme_notice);
	}

	@Override
	public void initData() {
		adapter = new SystemNoticeAdapter(this);
		notices = new ArrayList<>();
		// Both request paths read uId or telephone from this object, so if the app returns no
		// user, building either parameter map fails.
		userInfo = app.getUserInfo();
		pageHelper = new PageHelper();
	}

	@Override
	public void initViews() {
		ViewUtils.inject(this);
		titleView.setTitleLeft(true);
		titleView.setTitle("系统通知");
		refreshLayout.setOnRefreshListener(new RefreshListener(this));
	}

	@Override
	public void loadData() {
		loadNotices();
	}

	@Override
	public void onClickEvent(View v) {
	}
	
	private void loadNotices() {
		// Without a network this shows a toast and returns without sending any request.
		if (!NetUtil.isNetworkAvailable(this)) {
			showToast(R.string.server_exception);
			return;
		}

	HashMap<String, String> map = new HashMap<String, String>();
		
		map.put("uId", userInfo.uId);
		map.put("type", "0");
		// Every parameter is a string, so the page numbers are converted with String.valueOf.
		map.put("pageIndex", String.valueOf(pageIndex));
		map.put("pageSize", String.valueOf(pageSize));

		sendRequest(RequestManager.getInstance().createRequest(map,
				new SystemNoticeParser(),
				ServerInterfaceDefinition.OPT_GET_SYSTEM_NOTICE),
				new NoticeCallback(this));
	}

	/**
	 * 根据手机号获取系统通知
	 */
	final void loadNoticesByTelephone() {
		// Unlike the early exit in loadNotices, this one also turns off the swipe-refresh
		// indicator.
		if (!NetUtil.isNetworkAvailable(this)) {
			showToast(R.string.server_exception);
			refreshLayout.setRefreshing(false);
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		
		// Identifies the user by telephone instead of uId and sends no type parameter.
		map.put("telephone", userInfo.telephone);
		map.put("pageIndex", String.valueOf(pageIndex));
		map.put("pageSize", String.valueOf(pageSize));

		// The interface and parser match loadNotices, but the result goes to
		// TelephoneNoticeCallback instead of NoticeCallback.
		sendRequest(RequestManager.getInstance().createRequest(map,
						new SystemNoticeParser(),
						ServerInterfaceDefinition.OPT_GET_SYSTEM_NOTICE),
				new TelephoneNoticeCallback(this));
	}
}
