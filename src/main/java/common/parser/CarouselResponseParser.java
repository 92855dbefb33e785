/*
 * Turns a carousel JSON reply into a CarouselResponse. It reads errCode, msg and the "list" array
 * of CarouselBean items.
 */
package common.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.common.bean.CarouselBean;
import com.zendemex.client.common.response.CarouselResponse;
import com.zendemex.client.framework.bean.BaseResponse;

import api.parse.ResponseParser;

public class CarouselResponseParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseCarouselResponse(response);
	}

	/**
	 * 解析
	 * 
	 * @param jsonData
	 * @return
	 */
	public CarouselResponse parseCarouselResponse(String jsonData) {
		CarouselResponse carouselResponse = null;

		try {
			// The response object is created before parsing, so a parse failure still returns it
			// with default fields rather than null.
			carouselResponse = new CarouselResponse();
			JSONObject jo = JSONObject.parseObject(jsonData);
			// getIntValue gives 0 when errCode is absent.
			carouselResponse.code = jo.getIntValue("errCode");
			carouselResponse.msg = jo.getString("msg");

			carouselResponse.carouselBeans = JSONObject.parseArray(
					jo.getString("list"), CarouselBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return carouselResponse;
	}

}
