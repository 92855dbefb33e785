/*
 * Parses a price-comparison list reply. The status code and message come from errCode and msg, and
 * each entry of the "list" array becomes a ZenteRenBean.
 */
package com.zendemex.client.zenteren.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.zenteren.bean.ZenteRenBean;
import com.zendemex.client.zenteren.response.ZenteRenResponse;

/**比价解析类*/
public class ZenteRenParser extends BaseParser<ZenteRenResponse>  {

	@Override
	public ZenteRenResponse parse(String jsonString) {
		
		ZenteRenResponse zenteRenResponse = null;
		
		try	{
			zenteRenResponse = new ZenteRenResponse();
			JSONObject json = JSONObject.parseObject(jsonString);
			
			zenteRenResponse.code = json.getIntValue("errCode");
			zenteRenResponse.msg = json.getString("msg");
			zenteRenResponse.zenteRenBeans = JSONObject.parseArray(json.getString("list"), ZenteRenBean.class);
		} catch (Exception e) {
		}
		
		// This line is reached after a failure too, because the empty catch neither prints nor
		// rethrows, so the response keeps only the fields set before the error.
		return zenteRenResponse;
	}

}
