/*
 * Carries a list of ShopListBean entries next to the inherited code and msg; it stays null until a
 * parser sets it.
 */
package com.zendemex.client.order.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.order.bean.ShopListBean;

import java.util.List;

/**
 * @ClassName: ShopListResponse
 */
public class ShopListResponse extends BaseResponse {
	
	public List<ShopListBean> shopListBeans;
	
}
