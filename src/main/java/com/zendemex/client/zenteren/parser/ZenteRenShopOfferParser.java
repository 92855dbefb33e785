/*
 * Parses a shop-offer reply for a price comparison. Besides errCode and msg, it keeps the
 * top-level num and avgprice values as strings and binds each element of "list" to a
 * ZenteRenShopOfferBean.
 */
package com.zendemex.client.zenteren.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.zenteren.bean.ZenteRenShopOfferBean;
import com.zendemex.client.zenteren.response.ZenteRenShopOfferResponse;

/**比价商家报价解析类*/
public class ZenteRenShopOfferParser extends BaseParser<ZenteRenShopOfferResponse> {

	@Override
	public ZenteRenShopOfferResponse parse(String jsonString) {
		
		ZenteRenShopOfferResponse zenteRenShopOfferResponse = null;
		
		try {
			zenteRenShopOfferResponse = new ZenteRenShopOfferResponse();
			JSONObject json = JSONObject.parseObject(jsonString);
			
			zenteRenShopOfferResponse.code = json.getIntValue("errCode");
			zenteRenShopOfferResponse.msg = json.getString("msg");
			// num and avgprice are stored as the string form of the reply's values, and missing
			// keys leave them null.
			zenteRenShopOfferResponse.num = json.getString("num");
			zenteRenShopOfferResponse.avgprice = json.getString("avgprice");
			zenteRenShopOfferResponse.zenteRenShopOfferBeans = JSONObject.parseArray(json.getString("list"), ZenteRenShopOfferBean.class);
		} catch (Exception e) {
			// Errors are printed, and the response is returned with whatever was set before them.
			e.printStackTrace();
		}
		
		return zenteRenShopOfferResponse;
	}

}
