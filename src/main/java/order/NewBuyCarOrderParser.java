/*
 * Parses the reply for the newer buy-car order list: parse forwards the raw text to
 * parseNewBuyCarOrder, which fills the code, the message and one bean per element of the "list"
 * array.
 */
package order;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.order.bean.NewBuyCarOrderBean;
import com.zendemex.client.order.response.NewBuyCarOrderResponse;

/**
 * 
 * @description:
 * 	----加载购车订单信息
 */
public class NewBuyCarOrderParser extends ResponseParser{

	/**
	 * 数据解析
	 */
	@Override
	public BaseResponse parse(String responseContent) {
		return parseNewBuyCarOrder(responseContent);
	}

	public NewBuyCarOrderResponse parseNewBuyCarOrder(String responseContent) {
		NewBuyCarOrderResponse response = null;
		// Exceptions are printed and swallowed, so callers get a partly filled response rather
		// than an error.
		try{
			response = new NewBuyCarOrderResponse();
			JSONObject obj = JSONObject.parseObject(responseContent);
			response.code = obj.getIntValue("errCode");
			response.msg = obj.getString("msg");
			// The array is read back as JSON text and parsed again into typed beans.
			response.newBuyCarOrderBeans = JSONObject.parseArray(obj.getString("list"),NewBuyCarOrderBean.class);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
