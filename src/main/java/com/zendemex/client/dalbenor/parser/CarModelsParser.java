/*
 * Parses a server JSON reply into a CarModelsRespone: errCode becomes code, msg is copied, and the
 * "list" array is bound to CarModelsBean objects.
 */
package com.zendemex.client.dalbenor.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.dalbenor.bean.CarModelsBean;
import com.zendemex.client.dalbenor.response.CarModelsRespone;
import com.zendemex.client.framework.parser.BaseParser;

/**
 * 汽车车系型号
 *
 */
public class CarModelsParser extends BaseParser<CarModelsRespone>
{
	@Override
	public CarModelsRespone parse(String jsonString)
	{
		CarModelsRespone brandResponse = null;
		try
		{
			brandResponse = new CarModelsRespone();
			JSONObject jObject = JSONObject.parseObject(jsonString);
			brandResponse.code = jObject.getIntValue("errCode");
			brandResponse.msg = jObject.getString("msg");
			// With no "list" key, parseArray receives null and carModelsBeans stays null instead
			// of an empty list.
			brandResponse.carModelsBeans = JSONObject.parseArray(jObject.getString("list"), CarModelsBean.class);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return brandResponse;
	}
}
