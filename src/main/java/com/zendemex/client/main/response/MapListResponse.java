/*
 * Response holder that adds one MapShopListBean to BaseResponse.
 */
package com.zendemex.client.main.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.MapShopListBean;

public class MapListResponse extends BaseResponse{

	public MapShopListBean mapShopListBean;
}
