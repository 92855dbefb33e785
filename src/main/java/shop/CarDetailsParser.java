/*
 * Maps a JSON reply to a CarDetailsResponse: errCode and msg are read first, then the whole reply
 * text is bound again to a CarDetailsBean.
 */
package shop;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.shop.bean.CarDetailsBean;
import com.zendemex.client.shop.response.CarDetailsResponse;

public class CarDetailsParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseCarDetails(response);
	}

	public CarDetailsResponse parseCarDetails(String response) {

		CarDetailsResponse carDetailsResponse = null;
		try {
			carDetailsResponse = new CarDetailsResponse();
			JSONObject jsonObject = JSONObject.parseObject(response);
			carDetailsResponse.code = jsonObject.getIntValue("errCode");
			carDetailsResponse.msg = jsonObject.getString("msg");
			// the car details are fields of the top-level object
			carDetailsResponse.carDetailsBean = JSONObject.parseObject(response,CarDetailsBean.class);

		} catch (Exception e) {
			// The error is only printed, so the returned response may lack msg or the bean, and
			// callers should check those fields.
			e.printStackTrace();
		}

		return carDetailsResponse;
	}
}
