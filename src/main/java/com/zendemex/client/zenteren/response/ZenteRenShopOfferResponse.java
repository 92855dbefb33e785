/*
 * Extends BaseResponse with a list of shop offers plus summary figures; the average price and both
 * counts are kept as strings, not numbers.
 */
package com.zendemex.client.zenteren.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.zenteren.bean.ZenteRenShopOfferBean;

import java.util.List;

public class ZenteRenShopOfferResponse extends BaseResponse {
	public String avgprice;                       //平均报价
	public String    num;							//报价的店铺数量
	public String    applyNum;						//用户可以看的数量

	public List<ZenteRenShopOfferBean> zenteRenShopOfferBeans;
}
