/*
 * Response for the complete-profile call, carrying the returned user's info beside the base
 * fields.
 */
package com.zendemex.client.login.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.login.bean.UserInfoBean;

//完善信息接口
public class PerfectInfoResponse extends BaseResponse {
	public UserInfoBean userInfoBean;
}
