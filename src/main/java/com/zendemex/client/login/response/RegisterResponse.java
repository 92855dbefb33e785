/*
 * Response for the registration call, holding the newly registered user's info in userInfoBean.
 */
package com.zendemex.client.login.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.login.bean.UserInfoBean;

//用户注册接口
public class RegisterResponse extends BaseResponse {
	public UserInfoBean userInfoBean;
}
