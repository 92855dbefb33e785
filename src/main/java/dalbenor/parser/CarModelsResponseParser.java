/*
 * Turns a car-model JSON reply into a CarModelsRespone. It reads errCode, msg and the "list" array
 * of CarModelsBean items.
 */
package dalbenor.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.dalbenor.bean.CarModelsBean;
import com.zendemex.client.dalbenor.response.CarModelsRespone;
import com.zendemex.client.framework.bean.BaseResponse;

import api.parse.ResponseParser;

public class CarModelsResponseParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseCarModelsResponse(response);
	}

	/**
	 * 解析
	 * 
	 * @param jsonData
	 * @return
	 */
	public CarModelsRespone parseCarModelsResponse(String jsonData) {
		CarModelsRespone carModelsRespone = null;

		try {
			// Created before parsing. A null or malformed jsonData fails on the next lines, and
			// this object is returned with default fields.
			carModelsRespone = new CarModelsRespone();

			JSONObject jo = JSONObject.parseObject(jsonData);

			carModelsRespone.code = jo.getIntValue("errCode");
			carModelsRespone.msg = jo.getString("msg");
			// The list items are bound to CarModelsBean by fastjson.
			carModelsRespone.carModelsBeans = JSONObject.parseArray(
					jo.getString("list"), CarModelsBean.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return carModelsRespone;
	}

}
