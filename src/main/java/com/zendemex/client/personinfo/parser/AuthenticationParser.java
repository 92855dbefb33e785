/*
 * Reads the reply to a document upload or status query and merges it into the application-wide
 * cached user info from SoftApplication, not into a new object. The driveValidate, moveValidate,
 * driveImage and moveImage values each overwrite the cache only when non-empty, so keys missing
 * from a reply keep their earlier values. The response then carries that same shared bean.
 */
package com.zendemex.client.personinfo.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.personinfo.response.AuthenticationResponse;
import com.zendemex.client.util.StringChecks;

/**上传证件及证件状态获取*/
public class AuthenticationParser extends BaseParser<AuthenticationResponse> {

	@Override
	public AuthenticationResponse parse(String jsonString) {
		
		AuthenticationResponse authenticationResponse = null;
		
		try {
			authenticationResponse = new AuthenticationResponse();
			JSONObject json = JSONObject.parseObject(jsonString);
			
			authenticationResponse.code = json.getIntValue("errCode");
			authenticationResponse.msg = json.getString("msg");
			
			// Changes made below are seen by every other holder of this bean, even if a later step
			// fails.
			UserInfoBean userInfoBean = SoftApplication.instance.getUserInfo();
			if (!StringChecks.isEmpty(json.getString("driveValidate"))) {
				userInfoBean.driveValidate = json.getString("driveValidate");
			}
			
			if (!StringChecks.isEmpty(json.getString("moveValidate"))) {
				userInfoBean.moveValidate = json.getString("moveValidate");
			}
			
			if (!StringChecks.isEmpty(json.getString("driveImage"))) {
				userInfoBean.driveImage = json.getString("driveImage");
			}
			
			if (!StringChecks.isEmpty(json.getString("moveImage"))) {
				userInfoBean.moveImage = json.getString("moveImage");
			}
			
			// The response holds a reference to the cached bean, not a copy.
			authenticationResponse.userInfoBean = userInfoBean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return authenticationResponse;
	}

}
