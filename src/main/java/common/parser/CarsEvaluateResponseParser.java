/*
 * Turns an evaluation JSON reply into a CarsEvaluateResponse. It reads errCode, msg, the average
 * score and the "list" array of CarsEvaluateBean items.
 */
package common.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.common.bean.CarsEvaluateBean;
import com.zendemex.client.common.response.CarsEvaluateResponse;
import com.zendemex.client.framework.bean.BaseResponse;

import api.parse.ResponseParser;

public class CarsEvaluateResponseParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseCarsEvaluateResponse(response);
	}

	/**
	 * 解析
	 * 
	 * @param jsonData
	 * @return
	 */
	public CarsEvaluateResponse parseCarsEvaluateResponse(String jsonData) {
		CarsEvaluateResponse carsEvaluateResponse = null;

		try {
			// Created before parsing, so a null or malformed input returns this object with only
			// the fields set before the failure.
			carsEvaluateResponse = new CarsEvaluateResponse();
			JSONObject jo = JSONObject.parseObject(jsonData);
			carsEvaluateResponse.code = jo.getIntValue("errCode");
			carsEvaluateResponse.msg = jo.getString("msg");
			// Kept as the raw string, with no numeric conversion. It is null when the key is
			// absent.
			carsEvaluateResponse.avgScore = jo.getString("avgScore");
			carsEvaluateResponse.evaluateBeans = JSONObject.parseArray(
					jo.getString("list"), CarsEvaluateBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return carsEvaluateResponse;
	}

}
