/*
 * Handles the server's reply to deleting a wanted car. On code 0 the bean is removed from the
 * activity's list, the adapter is refreshed and the saved user's list is updated. On failure the
 * server's message is shown.
 */
package com.zendemex.client.personinfo.activity;

import android.util.Log;

import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.framework.bean.SubBaseResponse;
import com.zendemex.client.framework.network.RequestTask;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.personinfo.bean.WantBuyCarBean;
import com.zendemex.client.util.FileLogger;

/**
 * The reply to deleting a car in WantBuyCarActivity: on code 0 the car leaves the list on screen
 * and the saved user's list; otherwise the server's message shows.
 */
class DeleteWantCarCallback implements RequestTask.ResultCallback<SubBaseResponse> {

	private final WantBuyCarActivity activity;
	private final WantBuyCarBean bean;

	DeleteWantCarCallback(WantBuyCarActivity activity, WantBuyCarBean bean) {
		this.activity = activity;
		this.bean = bean;
	}

	@Override
	public void onResult(SubBaseResponse result, String s) {
		if (result == null) {
			FileLogger.log("WantBuyCarActivity", Log.INFO, activity.getString(R.string.network_request_error));
			return;
		}
		// A non-zero code leaves the list and the saved user untouched.
		if (result.code != 0) {
			activity.showToast(result.msg);
			FileLogger.log("WantBuyCarActivity", Log.INFO, activity.getString(R.string.network_request_code) + result.code);
			return;
		}
		if (activity.wantBuyCars != null) {
			// remove drops the first element equal to bean. If no element matches, the list is
			// unchanged but is still saved below.
			activity.wantBuyCars.remove(bean);
			activity.adapter.notifyDataSetChanged();
		}

		SoftApplication app = SoftApplication.instance;
		UserInfoBean user = app.getUserInfo();
		if (user != null) {
			// If the activity has no list, the saved user's wantcar becomes null.
			user.wantcar = activity.wantBuyCars;
			app.saveUserInfo(user);
		}
	}
}
