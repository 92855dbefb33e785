/*
 * Response holder that adds one MainHomeSearchShopBean object to the BaseResponse fields.
 */
package com.zendemex.client.main.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.MainHomeSearchShopBean;

public class MainHomeSearchShopResponse extends BaseResponse {
	
	public MainHomeSearchShopBean mainHomeSearchShopBean;

}
