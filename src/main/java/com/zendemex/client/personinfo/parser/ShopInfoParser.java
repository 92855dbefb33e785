/*
 * Turns a shop-information reply into ShopInfoResponse. It reads errCode and msg for the status
 * and binds ShopInfoBean from the complete reply text.
 */
package com.zendemex.client.personinfo.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.personinfo.bean.ShopInfoBean;
import com.zendemex.client.personinfo.response.ShopInfoResponse;

/**商家信息解析类*/
public class ShopInfoParser extends BaseParser<ShopInfoResponse> {

	@Override
	public ShopInfoResponse parse(String jsonString) {
		
		ShopInfoResponse shopInfoResponse = null;
		
		try {
			shopInfoResponse = new ShopInfoResponse();
			JSONObject json = JSONObject.parseObject(jsonString);
			
			shopInfoResponse.code = json.getIntValue("errCode");
			shopInfoResponse.msg = json.getString("msg");
			shopInfoResponse.shopInfoBean = JSONObject.parseObject(jsonString, ShopInfoBean.class);
		} catch (Exception e) {
			// Errors are printed, and the response is returned with the fields set before the
			// failure.
			e.printStackTrace();
		}
		
		return shopInfoResponse;
	}

}
