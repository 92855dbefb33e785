/*
 * Extends BaseResponse with one UserInfoBean field, shaped like AuthenticationResponse.
 */
package com.zendemex.client.personinfo.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.login.bean.UserInfoBean;

public class PersonInfoResponse extends BaseResponse{

	public UserInfoBean userInfoBean;
}
