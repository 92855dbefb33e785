/*
 * Server reply that carries a list of purchase records, one PurchaseBean each.
 */
package com.zendemex.client.main.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.drarevio.bean.PurchaseBean;

import java.util.List;

public class PurchaseResponse extends BaseResponse {

	// 购买信息列表
	public List<PurchaseBean> purchaseBeans;
}
