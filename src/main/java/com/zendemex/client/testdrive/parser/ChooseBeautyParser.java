package com.zendemex.client.testdrive.parser;

import java.util.ArrayList;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.testdrive.bean.ChooseBeautyBean;
import com.zendemex.client.testdrive.response.ChooseBeautyResponse;

public class ChooseBeautyParser extends BaseParser<ChooseBeautyResponse> {

	@Override
	public ChooseBeautyResponse parse(String ret) {
		ChooseBeautyResponse response = null;
		try {
			response = new ChooseBeautyResponse();
			JSONObject obj = JSONObject.parseObject(ret);
			response.code = obj.getIntValue("errCode"); // 服务器返回的code值
			response.msg = obj.getString("msg");
			
			// The entries sit under "list". If they fail to parse, the trace is printed and
			// chooseBeautyBeans is left empty, but code and msg are kept.
			response.chooseBeautyBeans = JSONObject.parseArray(obj.getString("list"),
					ChooseBeautyBean.class);			
		} catch (Exception e) {
			e.printStackTrace();
			response.chooseBeautyBeans = new ArrayList<ChooseBeautyBean>();
		}
		return response;
	}

}
