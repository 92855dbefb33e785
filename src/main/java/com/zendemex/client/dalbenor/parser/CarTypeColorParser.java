/*
 * Parses a server JSON reply into a CarTypeColorResponse, reading status from errCode and msg and
 * binding the "list" array to CarTypeColorBean objects.
 */
package com.zendemex.client.dalbenor.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.dalbenor.bean.CarTypeColorBean;
import com.zendemex.client.dalbenor.response.CarTypeColorResponse;
import com.zendemex.client.framework.parser.BaseParser;

/**
 * 车型颜色参数parser
 *
 */
public class CarTypeColorParser extends BaseParser<CarTypeColorResponse>
{

	@Override
	public CarTypeColorResponse parse(String jsonString)
	{
		CarTypeColorResponse carTypeColorResponse=null;
		try
		{
			carTypeColorResponse=new CarTypeColorResponse();
			JSONObject jObject = JSONObject.parseObject(jsonString);
			carTypeColorResponse.code=jObject.getIntValue("errCode");
			carTypeColorResponse.msg=jObject.getString("msg");
			// The cast needs the returned list to be an ArrayList; otherwise the
			// ClassCastException lands in the catch and the field stays unset.
			carTypeColorResponse.carTypeColorBeans=(java.util.ArrayList<CarTypeColorBean>) JSONObject.parseArray(jObject.getString("list"), CarTypeColorBean.class);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return carTypeColorResponse;
	}
}
