/*
 * Extends BaseResponse with one ShopInfoBean payload field and declares nothing else.
 */
package com.zendemex.client.personinfo.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.personinfo.bean.ShopInfoBean;

public class ShopInfoResponse extends BaseResponse {

	public ShopInfoBean shopInfoBean;

}
