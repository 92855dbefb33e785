/*
 * Builds the latest-exchange list: status code and message, then the array under mallorder bound
 * to PurchaseBean items from the drarevio package.
 */
package com.zendemex.client.main.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.main.response.PurchaseResponse;
import com.zendemex.client.drarevio.bean.PurchaseBean;

/**
 * 最新兑换列表解析类
 * 
 * 
 */
public class PurchaseParser extends BaseParser<PurchaseResponse> {

	@Override
	public PurchaseResponse parse(String paramString) {
		PurchaseResponse response = null;
		try {
			response = new PurchaseResponse();
			JSONObject jsonObject = JSONObject.parseObject(paramString);

			response.code = jsonObject.getIntValue(RETURN_CODE);
			response.msg = jsonObject.getString(RETURN_MSG);
			// The array key is mallorder, not list as in other list parsers; an absent key leaves
			// purchaseBeans null, and a parse error is printed and swallowed.
			response.purchaseBeans = JSONObject.parseArray(jsonObject.getString("mallorder"), PurchaseBean.class);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
