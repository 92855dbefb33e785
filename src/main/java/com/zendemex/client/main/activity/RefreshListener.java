/*
 * On pull-to-refresh, asks the shared page helper whether the last page has been reached. If it
 * has, the spinner stops at once. Otherwise loadNoticesByTelephone is called and the spinner is
 * left running.
 */
package com.zendemex.client.main.activity;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 系统通知的下拉:还有下一页时加载,到最后一页只停止刷新
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

	private final SystemNoticeActivity activity;

	RefreshListener(SystemNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		if (activity.pageHelper.isLastPage()) {
			activity.refreshLayout.setRefreshing(false);
		} else {
			activity.loadNoticesByTelephone();
		}
	}
}
