/*
 * Turns a home-page car listing reply into a MainHomeBuyCarResponse, mapping errCode and msg and
 * then the "list" array into MainHomeBuyCarBean items; parse only delegates to
 * parseMainHomeBuyCar.
 */
package main.parse;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.MainHomeBuyCarBean;
import com.zendemex.client.main.response.MainHomeBuyCarResponse;

public class MainHomeBuyCarParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseMainHomeBuyCar(response);
	}

	public MainHomeBuyCarResponse parseMainHomeBuyCar(String response) {
		MainHomeBuyCarResponse mainHomeBuyCarRes = null;
		try {
			// Created before parsing; any exception is printed and this object is returned with
			// whatever was set before the failure.
			mainHomeBuyCarRes = new MainHomeBuyCarResponse();
			JSONObject obj = JSONObject.parseObject(response);
			mainHomeBuyCarRes.code = obj.getIntValue("errCode");
			mainHomeBuyCarRes.msg = obj.getString("msg");
			// The array is read as text, then parsed again into typed beans.
			mainHomeBuyCarRes.mainhomebuycrabeans = JSONObject.parseArray(obj.getString("list"), MainHomeBuyCarBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mainHomeBuyCarRes;
	}

}
