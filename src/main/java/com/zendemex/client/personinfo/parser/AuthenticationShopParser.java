/*
 * Parses a shop authentication reply. errCode and msg give the status, and AuthenticationShopBean
 * is bound from the entire reply text, so the bean's fields are filled from top-level keys that
 * sit beside the status fields.
 */
package com.zendemex.client.personinfo.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.personinfo.bean.AuthenticationShopBean;
import com.zendemex.client.personinfo.response.AuthenticationShopResponse;

/**商家认证解析类*/
public class AuthenticationShopParser extends BaseParser<AuthenticationShopResponse> {

	@Override
	public AuthenticationShopResponse parse(String jsonString) {
		
		AuthenticationShopResponse authenticationShopResponse = null;
		
		try {
			authenticationShopResponse = new AuthenticationShopResponse();
			JSONObject json = JSONObject.parseObject(jsonString);
			
			authenticationShopResponse.code = json.getIntValue("errCode");
			authenticationShopResponse.msg = json.getString("msg");
			authenticationShopResponse.authenticationShopBean = JSONObject.parseObject(jsonString, AuthenticationShopBean.class);
		} catch (Exception e) {
			// A failure is printed, and the response is returned as far as it got.
			e.printStackTrace();
		}
		
		return authenticationShopResponse;
	}

}
