/*
 * Reads a JSON reply into a TestDriveResponse: the status code and message, the serverTime string,
 * and the entries under "list" as TestDriveBean objects.
 */
package com.zendemex.client.testdrive.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.testdrive.bean.TestDriveBean;
import com.zendemex.client.testdrive.response.TestDriveResponse;

public class TestDriveParser extends BaseParser<TestDriveResponse> {

	@Override
	public TestDriveResponse parse(String ret) {
		TestDriveResponse response = null;
		try {
			response = new TestDriveResponse();
			JSONObject obj = JSONObject.parseObject(ret);
			response.code = obj.getIntValue("errCode"); // 服务器返回的code值
			response.msg = obj.getString("msg");
			response.serverTime = obj.getString("serverTime");
			// A failure here is printed and caught, leaving testDriveBeans unset while code, msg
			// and serverTime keep their values.
			response.testDriveBeans = JSONObject.parseArray(obj.getString("list"),
					TestDriveBean.class);			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
