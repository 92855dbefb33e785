/*
 * Turns a shop-entry reply into an AuthenticationShopResponse. errCode and msg give the code and
 * message, and the whole JSON text is bound a second time onto AuthenticationShopBean by field
 * name. Any exception is printed, and the partly filled response is returned.
 */
package personinfo.parser;

import com.alibaba.fastjson.JSONObject;
import api.parse.ResponseParser;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.personinfo.bean.AuthenticationShopBean;
import com.zendemex.client.personinfo.response.AuthenticationShopResponse;

/**
 * 输入店铺信息
 */
public class AuthenticationShopParser extends ResponseParser {

	@Override
	public BaseResponse parse(String json) {
		return parseAuthenticationShop(json);
	}
	/**
	 * 输入店铺信息
	 */
	public AuthenticationShopResponse parseAuthenticationShop(String json){
		AuthenticationShopResponse response = null;
		try {
			response = new AuthenticationShopResponse();

			JSONObject jsonobj = JSONObject.parseObject(json);
			response.code = jsonobj.getIntValue("errCode");
			response.msg = jsonobj.getString("msg");
			response.authenticationShopBean = JSONObject.parseObject(json, AuthenticationShopBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
