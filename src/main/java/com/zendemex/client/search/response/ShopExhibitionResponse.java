/*
 * Response carrying the common BaseResponse fields plus a list of shop exhibition entries.
 */
package com.zendemex.client.search.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.search.bean.ShopExhibitionBean;

import java.util.List;

public class ShopExhibitionResponse extends BaseResponse {

	public List<ShopExhibitionBean> shopexhibitionbeans;

}
