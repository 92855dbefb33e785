/*
 * Parses a count reply: errCode and msg fill the status fields, and a CountBean is bound from the
 * same top-level JSON object.
 */
package main.parse;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.CountBean;
import com.zendemex.client.main.response.MainHomeCountResponse;

public class MainHomeCountParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseMainHomeCount(response);
	}

	public MainHomeCountResponse parseMainHomeCount(String response) {
		MainHomeCountResponse countRes = null;
		try {
			// Created first, so a failure anywhere below returns a partly filled response, never
			// null.
			countRes = new MainHomeCountResponse();
			JSONObject obj = JSONObject.parseObject(response);
			countRes.code = obj.getIntValue("errCode");
			countRes.msg = obj.getString("msg");
			// CountBean reads its fields from the root object, not from a nested key.
			countRes.countBean = JSONObject.parseObject(response, CountBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return countRes;
	}

}
