/*
 * Response wrapper holding a list of PurchaseBean entries alongside the fields inherited from
 * BaseResponse.
 */
package com.zendemex.client.drarevio.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.drarevio.bean.PurchaseBean;

import java.util.List;

public class PurchaseResponse extends BaseResponse{
	public List<PurchaseBean> purchaseBeans;
}
