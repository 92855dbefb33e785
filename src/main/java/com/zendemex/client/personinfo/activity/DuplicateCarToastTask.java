package com.zendemex.client.personinfo.activity;

import com.zendemex.client.R;

/**
 * Tells the user that the chosen car type is already in the list.
 */
class DuplicateCarToastTask implements Runnable {

	private final WantBuyCarActivity activity;

	DuplicateCarToastTask(WantBuyCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showToast(R.string.want_buy_car_repeat);
	}
}
