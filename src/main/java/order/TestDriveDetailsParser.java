/*
 * Parses a test-drive order detail reply: parse forwards the raw text to parseTestDriveDetails,
 * which reads the code and message and then binds the whole body to a detail bean.
 */
package order;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.order.bean.TestDriveDetailsBean;
import com.zendemex.client.order.response.TestDriveDetailsResponse;

/**
 * 
 * @description:
 * 	----试驾订单详情
 */
public class TestDriveDetailsParser extends ResponseParser{

	/**
	 * 数据解析
	 */
	@Override
	public BaseResponse parse(String responseContent) {
		return parseTestDriveDetails(responseContent);
	}

	public TestDriveDetailsResponse parseTestDriveDetails(String responseContent) {
		TestDriveDetailsResponse response = null;
		// Any exception is printed and swallowed; the response is returned with only the fields
		// set before the failure.
		try{
			response = new TestDriveDetailsResponse();
			JSONObject object = JSONObject.parseObject(responseContent);
			// getIntValue gives 0 if errCode is absent.
			response.code = object.getIntValue("errCode");
			response.msg = object.getString("msg");
			// The bean reads its fields from the top-level keys of the full body.
			response.testDriveDetailsBean = JSONObject.parseObject(responseContent, TestDriveDetailsBean.class);
		}catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
}
