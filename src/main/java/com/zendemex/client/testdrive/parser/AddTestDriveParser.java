/*
 * Maps a JSON reply into an AddTestDriveResponse by copying errCode and msg, then mapping the
 * whole reply text again onto a TestDriveBean.
 */
package com.zendemex.client.testdrive.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.testdrive.bean.TestDriveBean;
import com.zendemex.client.testdrive.response.AddTestDriveResponse;

public class AddTestDriveParser extends BaseParser<AddTestDriveResponse> {

	@Override
	public AddTestDriveResponse parse(String ret) {
		AddTestDriveResponse response = null;
		try {
			response = new AddTestDriveResponse();
			JSONObject obj = JSONObject.parseObject(ret);
			response.code = obj.getIntValue("errCode"); // 服务器返回的code值
			response.msg = obj.getString("msg");
			
			// The bean is built from the full reply, so it reads top-level keys rather than a
			// nested object.
			response.testDriveBean = JSONObject.parseObject(ret, TestDriveBean.class);		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
