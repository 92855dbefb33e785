/*
 * Handles the reply for the first page of system notices. A missing reply or a failing code is
 * only logged. Otherwise the page replaces the activity's list, is sorted, and is bound to the
 * adapter and list view, and the shared page helper decides whether pageIndex advances.
 */
package com.zendemex.client.main.activity;

import com.zendemex.client.R;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.main.response.SystemNoticeResponse;
import com.zendemex.client.util.FileLogger;

import java.util.Collections;

import shop.map.SystemNoticeComparator;

/**
 * 系统通知第一页的结果:替换列表并排序显示,记录是否还有下一页
 */
class NoticeCallback implements RequestTask.ResultCallback<SystemNoticeResponse> {

	private final SystemNoticeActivity activity;

	NoticeCallback(SystemNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(SystemNoticeResponse result, String error) {
		if (result == null) {
			FileLogger.log("SystemNoticeActivity", 4, activity.getString(R.string.network_request_error));
			return;
		}
		// A zero code with no notice list also counts as a failure: code and message are logged
		// and the shown list stays as it was.
		if (result.code != 0 || result.systemNoticeBeans == null) {
			FileLogger.log("SystemNoticeActivity", 4, activity.getString(R.string.network_request_code) + result.code);
			FileLogger.log("SystemNoticeActivity", 4, activity.getString(R.string.network_request_msg) + result.msg);
			return;
		}
		// The reply's own list object becomes activity.notices, so TelephoneNoticeCallback's
		// addAll later grows this same list.
		activity.notices = result.systemNoticeBeans;
		Collections.sort(activity.notices, new SystemNoticeComparator());
		activity.total = activity.notices.size();
		activity.adapter.setNotices(activity.notices);
		// Unlike the next-page callback, this one also sets the adapter on the list view.
		activity.listView.setAdapter(activity.adapter);
		activity.adapter.notifyDataSetChanged();
		// pageIndex moves on only when the page helper accepts this page's count against a page
		// size of 10.
		if (activity.pageHelper.onPageLoaded(result.systemNoticeBeans.size(), 10)) {
			activity.pageIndex++;
		}
	}
}
