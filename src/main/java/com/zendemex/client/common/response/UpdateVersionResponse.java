/*
 * Version-check result; UpdateVersion acts only when code is 0 and this bean is non-null.
 */
package com.zendemex.client.common.response;

import com.zendemex.client.common.bean.UpdateVersionBean;
import com.zendemex.client.framework.bean.BaseResponse;

public class UpdateVersionResponse extends BaseResponse {

	public UpdateVersionBean updateVersionBean;
}
