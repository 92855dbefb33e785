/*
 * Turns a registration reply into a RegisterResponse holding errCode, msg and a UserInfoBean;
 * parse is a thin entry point that delegates to parseRegister.
 */
package login.parse;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.login.response.RegisterResponse;

public class RegisterParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseRegister(response);
	}

	public RegisterResponse parseRegister(String response) {
		RegisterResponse registerRes = null;
		try {
			// Built up front: any failure below is printed, and the object comes back with
			// whatever fields were set before the failure.
			registerRes = new RegisterResponse();
			JSONObject obj = JSONObject.parseObject(response);
			registerRes.code = obj.getIntValue("errCode");
			registerRes.msg = obj.getString("msg");
			// UserInfoBean is read from the top-level object, alongside errCode and msg.
			registerRes.userInfoBean = JSONObject.parseObject(response,
					UserInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return registerRes;
	}

}
