/*
 * Parses a server JSON reply into a CarTypeResponse, reading status from errCode and msg, a "num"
 * value, and the "list" array bound to CarTypeBean objects.
 */
package com.zendemex.client.dalbenor.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.dalbenor.bean.CarTypeBean;
import com.zendemex.client.dalbenor.response.CarTypeResponse;
import com.zendemex.client.framework.parser.BaseParser;

/**
 * 车型配置参数parser
 *
 */
public class CarTypeParser extends BaseParser<CarTypeResponse>
{

	@Override
	public CarTypeResponse parse(String jsonString)
	{
		CarTypeResponse carTypeResponse=null;
		try
		{
			carTypeResponse=new CarTypeResponse();
			JSONObject jObject = JSONObject.parseObject(jsonString);
			carTypeResponse.code=jObject.getIntValue("errCode");
			carTypeResponse.msg=jObject.getString("msg");
			// num is read with getString, so a numeric JSON value arrives as its text, for example
			// 12 as "12".
			carTypeResponse.num=jObject.getString("num");
			carTypeResponse.carTypeBeans=JSONObject.parseArray(jObject.getString("list"), CarTypeBean.class);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return carTypeResponse;
	}
}
