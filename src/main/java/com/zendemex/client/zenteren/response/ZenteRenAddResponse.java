/*
 * Extends BaseResponse with a single ZenteRenBean inquiry record as its payload.
 */
package com.zendemex.client.zenteren.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.zenteren.bean.ZenteRenBean;

public class ZenteRenAddResponse extends BaseResponse {

	public ZenteRenBean zenteRenBean;

}
