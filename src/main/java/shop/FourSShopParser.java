/*
 * Maps a JSON reply to a FourSShopResponse, reading errCode and msg and binding the whole reply
 * text to a FourSShopBean stored in fourSShopBeen.
 */
package shop;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.shop.bean.FourSShopBean;
import com.zendemex.client.shop.response.FourSShopResponse;

public class FourSShopParser extends ResponseParser {
	
	@Override
	public BaseResponse parse(String response) {
		return parseFourSShop(response);
	}

	public FourSShopResponse parseFourSShop(String response) {

		FourSShopResponse fourSShopResponse = null;
		try {
			fourSShopResponse = new FourSShopResponse();
			JSONObject jsonObject = JSONObject.parseObject(response);
			// Unlike the sibling parsers, this uses getInteger, which gives null rather than 0
			// when errCode is missing.
			fourSShopResponse.code = jsonObject.getInteger("errCode");
			fourSShopResponse.msg = jsonObject.getString("msg");
			// the shop data are fields of the top-level object
			fourSShopResponse.fourSShopBeen = JSONObject.parseObject(response,FourSShopBean.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return fourSShopResponse;
	}

}
