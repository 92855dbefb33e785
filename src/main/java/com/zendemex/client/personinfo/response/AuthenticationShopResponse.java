/*
 * Extends BaseResponse with one AuthenticationShopBean payload field; it declares no methods of
 * its own.
 */
package com.zendemex.client.personinfo.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.personinfo.bean.AuthenticationShopBean;

public class AuthenticationShopResponse extends BaseResponse{

	public AuthenticationShopBean authenticationShopBean;
}
