package com.zendemex.client.personinfo.adapter;

import com.zendemex.client.personinfo.bean.WantBuyCarBean;

/**
 * Told when the delete icon of a row of WantBuyCarAdapter is tapped, with the car of that row.
 */
public interface OnItemDeleteListener {

	void onItemDelete(WantBuyCarBean bean);
}
