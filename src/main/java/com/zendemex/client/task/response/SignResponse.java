/*
 * BaseResponse extended with the SignBean carrying the sign-in outcome.
 */
package com.zendemex.client.task.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.task.bean.SignBean;

public class SignResponse extends BaseResponse {
	public SignBean signBean;
}
