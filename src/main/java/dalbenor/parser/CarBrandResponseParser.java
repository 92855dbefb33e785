/*
 * Turns a car-brand JSON reply into a CarBrandRespone. It reads errCode, msg and the "list" array
 * of CarBrandListBean items.
 */
package dalbenor.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.dalbenor.bean.CarBrandListBean;
import com.zendemex.client.dalbenor.response.CarBrandRespone;
import com.zendemex.client.framework.bean.BaseResponse;

import api.parse.ResponseParser;

public class CarBrandResponseParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseCarBrandResponse(response);
	}

	public CarBrandRespone parseCarBrandResponse(String jsonData) {
		CarBrandRespone carBrandRespone = null;
		try {
			// Created inside the try before parsing, so the method returns null only if this
			// constructor throws.
			carBrandRespone = new CarBrandRespone();

			JSONObject jo = JSONObject.parseObject(jsonData);
			carBrandRespone.code = jo.getIntValue("errCode");
			carBrandRespone.msg = jo.getString("msg");
			// A missing "list" key gives a null string, which leaves the field without a list.
			carBrandRespone.carBrandListBeans = JSONObject.parseArray(
					jo.getString("list"), CarBrandListBean.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return carBrandRespone;
	}
}
