/*
 * Response for fetching personal info, exposing the parsed user in the public userInfoBean field.
 */
package com.zendemex.client.login.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.login.bean.UserInfoBean;

//获取个人信息接口
public class UserInfoResponse extends BaseResponse {
	public UserInfoBean userInfoBean;
}
