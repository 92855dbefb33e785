/*
 * Builds a MainHomeSearchShopResponse from a shop search reply: errCode and msg become the status
 * fields, and a single MainHomeSearchShopBean is bound from the whole response text rather than
 * from a nested key.
 */
package main.parse;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.MainHomeSearchShopBean;
import com.zendemex.client.main.response.MainHomeSearchShopResponse;

public class MainHomeSearchShopParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseMainHomeSearchShop(response);
	}

	public MainHomeSearchShopResponse parseMainHomeSearchShop(String response) {
		MainHomeSearchShopResponse mainHomeShopRes = null;
		try {
			// Exists before parsing begins, so a bad response still yields this object, with the
			// defaults for any field not yet set.
			mainHomeShopRes = new MainHomeSearchShopResponse();
			JSONObject obj = JSONObject.parseObject(response);
			mainHomeShopRes.code = obj.getIntValue("errCode");
			mainHomeShopRes.msg = obj.getString("msg");
			// A second parse of the same string; the bean sees errCode and msg too, as top-level
			// keys.
			mainHomeShopRes.mainHomeSearchShopBean = JSONObject.parseObject(response, MainHomeSearchShopBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mainHomeShopRes;
	}

}
