/*
 * Reads an authentication reply into an AuthenticationResponse and merges its verification fields
 * into the object returned by SoftApplication.instance.getUserInfo(). The code and message come
 * from errCode and msg. driveValidate, moveValidate, driveImage and moveImage each overwrite the
 * stored value only when the reply gives a non-empty string, so blank fields keep earlier values.
 * The response then carries that same user info object.
 */
package personinfo.parser;

import com.alibaba.fastjson.JSONObject;
import api.parse.ResponseParser;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.personinfo.response.AuthenticationResponse;
import com.zendemex.client.util.StringChecks;

/**
 * 认证
 */
public class AuthenticationParser extends ResponseParser {

	@Override
	public BaseResponse parse(String json) {
		return parseAuthentication(json);
	}
	/**
	 * 认证
	 */
	public AuthenticationResponse parseAuthentication(String json){
		// If a later step throws, the stack trace is printed and the response is returned with
		// only the fields set before the failure.
		AuthenticationResponse response = null;
		try {
			response = new AuthenticationResponse();

			JSONObject jsonobj = JSONObject.parseObject(json);
			// getIntValue gives 0 when errCode is absent.
			response.code = jsonobj.getIntValue("errCode");
			response.msg = jsonobj.getString("msg");
			UserInfoBean userInfoBean = SoftApplication.instance.getUserInfo();
			if(!StringChecks.isEmpty(jsonobj.getString("driveValidate"))){
				userInfoBean.driveValidate = jsonobj.getString("driveValidate");
			}

			if(!StringChecks.isEmpty(jsonobj.getString("moveValidate"))){
				userInfoBean.moveValidate = jsonobj.getString("moveValidate");
			}
			if(!StringChecks.isEmpty(jsonobj.getString("driveImage"))){
				userInfoBean.driveImage = jsonobj.getString("driveImage");
			}
			if(!StringChecks.isEmpty(jsonobj.getString("moveImage"))){
				userInfoBean.moveImage = jsonobj.getString("moveImage");
			}
			response.userInfoBean = userInfoBean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

}
