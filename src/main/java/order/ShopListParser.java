/*
 * Parses the repair shop list reply: parse forwards the raw text to parseShopList, which reads
 * errCode and msg and then turns the "list" array into shop beans.
 */
package order;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.order.bean.ShopListBean;
import com.zendemex.client.order.response.ShopListResponse;

/**
 * 
 * @description:
 * 	----修车店铺列表
 */
public class ShopListParser extends ResponseParser{

	/**
	 * 数据解析
	 */
	@Override
	public BaseResponse parse(String responseContent) {
		return parseShopList(responseContent);
	}

	public ShopListResponse parseShopList(String responseContent) {
		ShopListResponse response = null;
		// Failures are printed and swallowed, so a partly filled response comes back instead of an
		// exception.
		try{
			response = new ShopListResponse();
			JSONObject obj = JSONObject.parseObject(responseContent);
			response.code = obj.getIntValue("errCode");
			response.msg = obj.getString("msg");
			// The array is reserialized to text and parsed again as typed beans, one per element.
			response.shopListBeans = JSONObject.parseArray(obj.getString("list"), ShopListBean.class);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
