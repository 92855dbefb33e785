/*
 * Maps a JSON reply to a PurchaseResponse, binding the mallorder array to PurchaseBean objects
 * after reading errCode and msg.
 */
package drarevio;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.drarevio.bean.PurchaseBean;
import com.zendemex.client.drarevio.response.PurchaseResponse;

public class PurchaseParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parsePurchase(response);
	}

	public PurchaseResponse parsePurchase(String response) {

		PurchaseResponse purchaseResponse = null;
		try {
			// Made before parsing, so an exception still returns it, with only the fields assigned
			// before the throw.
			purchaseResponse = new PurchaseResponse();
			JSONObject jsonObject = JSONObject.parseObject(response);
			purchaseResponse.code = jsonObject.getIntValue("errCode");
			purchaseResponse.msg = jsonObject.getString("msg");
			// The beans come from the mallorder key, not from list.
			purchaseResponse.purchaseBeans = JSONObject.parseArray(
					jsonObject.getString("mallorder"), PurchaseBean.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return purchaseResponse;
	}
}
