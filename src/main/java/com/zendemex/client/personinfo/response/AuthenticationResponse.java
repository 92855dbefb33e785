/*
 * Extends BaseResponse with a single UserInfoBean payload field and no further behavior.
 */
package com.zendemex.client.personinfo.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.login.bean.UserInfoBean;

public class AuthenticationResponse extends BaseResponse{

	public UserInfoBean userInfoBean;

}
