/*
 * Turns a shop-info reply into a ShopInfoResponse. The code and message come from errCode and msg,
 * and the whole JSON text is bound onto ShopInfoBean. Any exception is printed, and the response
 * built so far is returned.
 */
package personinfo.parser;

import com.alibaba.fastjson.JSONObject;
import api.parse.ResponseParser;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.personinfo.bean.ShopInfoBean;
import com.zendemex.client.personinfo.response.ShopInfoResponse;

/**
 * 店铺信息
 */
public class ShopInfoParser extends ResponseParser {

	@Override
	public BaseResponse parse(String json) {
		return parseShopInfo(json);
	}
	/**
	 * 店铺信息
	 */
	public ShopInfoResponse parseShopInfo(String json){
		ShopInfoResponse response = null;
		try {
			response = new ShopInfoResponse();

			JSONObject jsonobj = JSONObject.parseObject(json);
			response.code = jsonobj.getIntValue("errCode");
			response.msg = jsonobj.getString("msg");
			response.shopInfoBean = JSONObject.parseObject(json, ShopInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
