/*
 * Handles the reply for a next page of notices loaded by pull-to-refresh. The spinner always
 * stops. On success the page is merged into the existing list, the whole list is re-sorted and
 * shown, and the shared page helper decides whether pageIndex advances.
 */
package com.zendemex.client.main.activity;

import com.zendemex.client.R;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.main.response.SystemNoticeResponse;
import com.zendemex.client.util.FileLogger;

import java.util.Collections;

import shop.map.SystemNoticeComparator;

/**
 * 下拉加载的下一页(按手机号查询)的结果:并入列表后重新排序,停止刷新
 */
class TelephoneNoticeCallback implements RequestTask.ResultCallback<SystemNoticeResponse> {

	private final SystemNoticeActivity activity;

	TelephoneNoticeCallback(SystemNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(SystemNoticeResponse result, String error) {
		// The spinner stops before any check, so it stops on failure as well as on success.
		activity.refreshLayout.setRefreshing(false);
		if (result == null) {
			FileLogger.log("SystemNoticeActivity", 4, activity.getString(R.string.network_request_error));
			return;
		}
		// A zero code with a null notice list is handled as a failure: it is logged and nothing is
		// merged.
		if (result.code != 0 || result.systemNoticeBeans == null) {
			FileLogger.log("SystemNoticeActivity", 4, activity.getString(R.string.network_request_code) + result.code);
			FileLogger.log("SystemNoticeActivity", 4, activity.getString(R.string.network_request_msg) + result.msg);
			return;
		}
		// This relies on the first-page callback having already set activity.notices to a list.
		activity.notices.addAll(result.systemNoticeBeans);
		// The whole merged list is sorted, so new notices can land anywhere in it, not only at the
		// end.
		Collections.sort(activity.notices, new SystemNoticeComparator());
		activity.total = activity.notices.size();
		activity.adapter.setNotices(activity.notices);
		// The adapter is already on the list view from the first page, so only a notify is needed
		// here.
		activity.adapter.notifyDataSetChanged();
		if (activity.pageHelper.onPageLoaded(result.systemNoticeBeans.size(), 10)) {
			activity.pageIndex++;
		}
	}
}
