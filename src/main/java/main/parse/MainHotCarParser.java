/*
 * Converts a hot car reply into a MainHotCarResponse: the status code and message come from
 * errCode and msg, and the "list" array becomes MainHotCarBean items.
 */
package main.parse;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.MainHotCarBean;
import com.zendemex.client.main.response.MainHotCarResponse;

public class MainHotCarParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseMainHotCar(response);
	}

	public MainHotCarResponse parseMainHotCar(String response) {
		MainHotCarResponse mainHotCarRes = null;
		try {
			// Any exception in the steps below is printed, and this partly filled object is
			// returned.
			mainHotCarRes = new MainHotCarResponse();
			JSONObject obj = JSONObject.parseObject(response);
			mainHotCarRes.code = obj.getIntValue("errCode");
			mainHotCarRes.msg = obj.getString("msg");
			// If "list" is absent, parseArray gets null and the bean list stays null.
			mainHotCarRes.mainHotCarBeans = JSONObject.parseArray(obj.getString("list"), MainHotCarBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mainHotCarRes;
	}

}
