/*
 * Builds a TestDriveDetailsResponse from a test-drive booking detail reply. The status code and
 * message are read from the top level, and TestDriveDetailsBean is bound from the same full text,
 * so its fields come from top-level keys.
 */
package com.zendemex.client.order.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.order.bean.TestDriveDetailsBean;
import com.zendemex.client.order.response.TestDriveDetailsResponse;

/**试驾预约详情解析类*/
public class TestDriveDetailsParser extends BaseParser<TestDriveDetailsResponse> {

	@Override
	public TestDriveDetailsResponse parse(String jsonString) {
		
		TestDriveDetailsResponse testDriveDetatilsResponse = null;
		
		try {
			testDriveDetatilsResponse = new TestDriveDetailsResponse();
			JSONObject json = JSONObject.parseObject(jsonString);
			
			testDriveDetatilsResponse.code = json.getIntValue("errCode");
			testDriveDetatilsResponse.msg = json.getString("msg");
			testDriveDetatilsResponse.testDriveDetailsBean = JSONObject.parseObject(jsonString, TestDriveDetailsBean.class);
		} catch (Exception e) {
			// Errors are printed, not rethrown, and the caller gets the response with only the
			// steps that succeeded applied.
			e.printStackTrace();
		}
		
		return testDriveDetatilsResponse;
	}

}
