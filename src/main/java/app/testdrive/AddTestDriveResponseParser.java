/*
 * Parses add-test-drive responses. parse delegates to the typed method, which takes errCode and
 * msg from the top level and binds the same whole document to a TestDriveBean, so the bean's
 * fields sit beside errCode.
 */
package app.testdrive;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.testdrive.bean.TestDriveBean;
import com.zendemex.client.testdrive.response.AddTestDriveResponse;

import api.parse.ResponseParser;

public class AddTestDriveResponseParser extends ResponseParser {
    @Override
    public BaseResponse parse(String json) {
        return parseAddTestDriveResponse(json);
    }

    public AddTestDriveResponse parseAddTestDriveResponse(String json) {
        AddTestDriveResponse addTestDriveResponse = null;
        try {
            addTestDriveResponse = new AddTestDriveResponse();
            JSONObject object = JSONObject.parseObject(json);
            // getIntValue returns 0 when errCode is absent, so a missing code reads the same as
            // code 0.
            addTestDriveResponse.code = object.getIntValue("errCode");
            addTestDriveResponse.msg = object.getString("msg");
            addTestDriveResponse.testDriveBean = JSONObject.parseObject(json, TestDriveBean.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return addTestDriveResponse;
    }
}
