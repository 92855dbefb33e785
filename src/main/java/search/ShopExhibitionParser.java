/*
 * Maps a JSON reply to a ShopExhibitionResponse, reading errCode and msg and binding the list
 * array to ShopExhibitionBean objects in shopexhibitionbeans.
 */
package search;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.search.bean.ShopExhibitionBean;
import com.zendemex.client.search.response.ShopExhibitionResponse;

public class ShopExhibitionParser extends ResponseParser{

	@Override
	public BaseResponse parse(String response) {
		return parseShopExhibition(response);
	}

	public ShopExhibitionResponse parseShopExhibition(String response) {

		ShopExhibitionResponse shopExhibitionResponse = null;
		try {
			// It exists before parsing starts, so callers get this object even when the reply
			// cannot be parsed, with the later fields unset.
			shopExhibitionResponse = new ShopExhibitionResponse();
			JSONObject jsonObject = JSONObject.parseObject(response);
			// An absent errCode reads as 0.
			shopExhibitionResponse.code = jsonObject.getIntValue("errCode");
			shopExhibitionResponse.msg = jsonObject.getString("msg");
			shopExhibitionResponse.shopexhibitionbeans = JSONObject.parseArray(jsonObject.getString("list"), ShopExhibitionBean.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return shopExhibitionResponse;
	}
}
