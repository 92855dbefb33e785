/*
 * Turns a car-type JSON reply into a CarTypeResponse. It reads errCode, msg, a "num" value and the
 * "list" array of CarTypeBean items.
 */
package dalbenor.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.dalbenor.bean.CarTypeBean;
import com.zendemex.client.dalbenor.response.CarTypeResponse;
import com.zendemex.client.framework.bean.BaseResponse;

import api.parse.ResponseParser;

public class CarTypeResponseParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseCarTypeResponse(response);
	}

	/**
	 * 解析
	 * 
	 * @param jsonData
	 * @return
	 */
	public CarTypeResponse parseCarTypeResponse(String jsonData) {
		CarTypeResponse carTypeResponse = null;

		try {
			// Created before parsing, so a failure still returns this object with default fields.
			carTypeResponse = new CarTypeResponse();
			JSONObject jo = JSONObject.parseObject(jsonData);

			carTypeResponse.code = jo.getIntValue("errCode");
			carTypeResponse.msg = jo.getString("msg");
			// Kept as a string exactly as sent, and null when absent.
			carTypeResponse.num = jo.getString("num");
			carTypeResponse.carTypeBeans = JSONObject.parseArray(
					jo.getString("list"), CarTypeBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return carTypeResponse;
	}

}
