package com.zendemex.client.personinfo.activity;

import com.zendemex.client.personinfo.adapter.OnItemDeleteListener;
import com.zendemex.client.personinfo.bean.WantBuyCarBean;

/**
 * Deletes the car whose row's delete icon was tapped in WantBuyCarActivity.
 */
class AdapterDeleteListener implements OnItemDeleteListener {

	private final WantBuyCarActivity activity;

	AdapterDeleteListener(WantBuyCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemDelete(WantBuyCarBean bean) {
		activity.deleteWantBuyCar(bean);
	}
}
