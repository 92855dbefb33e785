/*
 * Parses a price-comparison condition reply into ZenteRenConditionResponse. errCode and msg give
 * the status, and the "list" array is fetched as text and then bound to a list of
 * ZenteRenConditionBean.
 */
package com.zendemex.client.zenteren.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.zenteren.bean.ZenteRenConditionBean;
import com.zendemex.client.zenteren.response.ZenteRenConditionResponse;

/**比价条件信息解析类*/
public class ZenteRenConditionParser extends BaseParser<ZenteRenConditionResponse> {

	@Override
	public ZenteRenConditionResponse parse(String jsonString) {
		
		ZenteRenConditionResponse zenteRenConditionResponse = null;
		
		try {
			zenteRenConditionResponse = new ZenteRenConditionResponse();
			JSONObject json = JSONObject.parseObject(jsonString);
			
			zenteRenConditionResponse.code = json.getIntValue("errCode");
			zenteRenConditionResponse.msg = json.getString("msg");
			// getString turns the nested array back into JSON text so that parseArray can bind it.
			zenteRenConditionResponse.zenteRenConditionBeans = JSONObject.parseArray(json.getString("list"), ZenteRenConditionBean.class);
		} catch (Exception e) {
			// A failure is printed, and the partly filled response is returned.
			e.printStackTrace();
		}
		
		return zenteRenConditionResponse;
	}

}
