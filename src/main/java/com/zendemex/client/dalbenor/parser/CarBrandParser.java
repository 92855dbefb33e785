/*
 * Parses a server JSON reply into a CarBrandRespone, taking code from errCode and msg as is, and
 * binding the "list" array to CarBrandBean objects.
 */
package com.zendemex.client.dalbenor.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.dalbenor.bean.CarBrandBean;
import com.zendemex.client.dalbenor.response.CarBrandRespone;
import com.zendemex.client.framework.parser.BaseParser;

/**
 * 汽车品牌
 * 
 * 
 */
public class CarBrandParser extends BaseParser<CarBrandRespone>
{
	@Override
	public CarBrandRespone parse(String jsonString)
	{
		CarBrandRespone brandResponse = null;
		try
		{
			brandResponse = new CarBrandRespone();
			JSONObject jObject = JSONObject.parseObject(jsonString);
			brandResponse.code = jObject.getIntValue("errCode");
			brandResponse.msg = jObject.getString("msg");
			brandResponse.carBrandBeans = JSONObject.parseArray(jObject.getString("list"),CarBrandBean.class);
		} 
		catch (Exception e)
		{
			// The exception is printed only; the caller receives the response with the fields set
			// before the failure.
			e.printStackTrace();
		}

		return brandResponse;
	}
}
