/*
 * Response type holding the server's current time as the string field nowTime, printed by
 * toString.
 */
package com.zendemex.client.framework.response;

import com.zendemex.client.framework.bean.BaseResponse;

/**
 * 控制获取服务器时间
 * @param nowTime		服务器当期时间
 */
public class ServerTimeResponse extends BaseResponse {

	public String nowTime;

	@Override
	public String toString() {
		return "ServerTimeResponse [nowTime=" + nowTime + "]";
	}
	
}
