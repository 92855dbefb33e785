/*
 * Parses test-drive list responses. parse delegates to the typed method, which reads errCode, msg
 * and serverTime from the top level and parses the list field into TestDriveBean objects.
 */
package app.testdrive;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.testdrive.bean.TestDriveBean;
import com.zendemex.client.testdrive.response.TestDriveResponse;

import api.parse.ResponseParser;

public class TestDriveResponseParser extends ResponseParser {
    @Override
    public BaseResponse parse(String json) {
        return parseTestDriveResponse(json);
    }

    public TestDriveResponse parseTestDriveResponse(String json) {
        TestDriveResponse testDriveResponse = null;
        try {
            testDriveResponse = new TestDriveResponse();

            JSONObject object = JSONObject.parseObject(json);
            testDriveResponse.code = object.getIntValue("errCode");
            testDriveResponse.msg = object.getString("msg");
            testDriveResponse.serverTime = object.getString("serverTime");
            // No empty-list fallback follows, unlike the choose-beauty parser, so a missing list
            // sets testDriveBeans to null and callers must check for it.
            testDriveResponse.testDriveBeans = JSONObject.parseArray(object.getString("list"), TestDriveBean.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return testDriveResponse;
    }
}
