/*
 * Turns a car-colour JSON reply into a CarTypeColorResponse. It reads errCode, msg and the "list"
 * array of CarTypeColorBean items, stored as an ArrayList.
 */
package dalbenor.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.dalbenor.bean.CarTypeColorBean;
import com.zendemex.client.dalbenor.response.CarTypeColorResponse;
import com.zendemex.client.framework.bean.BaseResponse;

import java.util.ArrayList;

import api.parse.ResponseParser;

public class CarTypeColorResponseParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseCarTypeColorResponse(response);
	}

	/**
	 * 解析
	 * 
	 * @param jsonData
	 * @return
	 */
	public CarTypeColorResponse parseCarTypeColorResponse(String jsonData) {
		CarTypeColorResponse carTypeColorResponse = null;

		try {
			// Created before parsing, so a failure returns this object with default fields rather
			// than null.
			carTypeColorResponse = new CarTypeColorResponse();
			JSONObject jo = JSONObject.parseObject(jsonData);
			carTypeColorResponse.code = jo.getIntValue("errCode");
			carTypeColorResponse.msg = jo.getString("msg");
			// When "list" is absent, parseArray yields null, which casts to null without error.
			// Any exception here is printed and leaves the field unset.
			carTypeColorResponse.carTypeColorBeans = (ArrayList<CarTypeColorBean>) JSONObject
					.parseArray(jo.getString("list"), CarTypeColorBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return carTypeColorResponse;
	}

}
