package com.zendemex.client.personinfo.activity;

import com.zendemex.client.R;

/**
 * Tells the user that no more than three cars can be added.
 */
class MaxCarsToastTask implements Runnable {

	private final WantBuyCarActivity activity;

	MaxCarsToastTask(WantBuyCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showToast(R.string.want_buy_car_max);
	}
}
