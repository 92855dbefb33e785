package com.zendemex.client.personinfo.adapter;

import android.view.View;

import com.zendemex.client.personinfo.bean.WantBuyCarBean;

/**
 * The delete icon of a row: hands the row's car to the adapter's delete listener, when one is set.
 */
class DeleteClickListener implements View.OnClickListener {

	private final WantBuyCarAdapter adapter;
	private final WantBuyCarBean bean;

	DeleteClickListener(WantBuyCarAdapter adapter, WantBuyCarBean bean) {
		this.adapter = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		if (adapter.deleteListener != null) {
			adapter.deleteListener.onItemDelete(bean);
		}
	}
}
