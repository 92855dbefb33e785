/*
 * Parses a shop-list reply into ShopListResponse. It takes errCode and msg as the status and binds
 * each element of the "list" array to a ShopListBean.
 */
package com.zendemex.client.order.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.order.bean.ShopListBean;
import com.zendemex.client.order.response.ShopListResponse;

/**商家列表解析类*/
public class ShopListParser extends BaseParser<ShopListResponse> {

	@Override
	public ShopListResponse parse(String jsonString) {
		
		ShopListResponse shopListResponse = null;
		
		try {
			shopListResponse = new ShopListResponse();
			JSONObject json = JSONObject.parseObject(jsonString);
			
			// A missing errCode reads as 0 through getIntValue.
			shopListResponse.code = json.getIntValue("errCode");
			shopListResponse.msg = json.getString("msg");
			shopListResponse.shopListBeans = JSONObject.parseArray(json.getString("list"), ShopListBean.class);
		} catch (Exception e) {
			// Errors are printed, not rethrown.
			e.printStackTrace();
		}
		
		return shopListResponse;
	}

}
