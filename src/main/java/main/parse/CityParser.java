/*
 * Splits a city list reply into two lists of CityBean, taken from the "open" and "close" arrays,
 * plus the errCode and msg status fields.
 */
package main.parse;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.CityBean;
import com.zendemex.client.main.response.CityResponse;

public class CityParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseCity(response);
	}

	public CityResponse parseCity(String response) {
		CityResponse city = null;
		try {
			city = new CityResponse();
			JSONObject obj = JSONObject.parseObject(response);
			city.code = obj.getIntValue("errCode");
			city.msg = obj.getString("msg");
			// Each array is taken as raw text and re-parsed; fastjson's parseArray returns null
			// for null text, so a missing key leaves that list null, not empty.
			city.open = JSONObject.parseArray(obj.getString("open"), CityBean.class);
			city.close = JSONObject.parseArray(obj.getString("close"), CityBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return city;
	}

}
