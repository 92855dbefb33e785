/*
 * Extends BaseResponse with one WantBuyCarBean payload field and adds no behavior.
 */
package com.zendemex.client.personinfo.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.personinfo.bean.WantBuyCarBean;

public class AddWantBuyCarResponse extends BaseResponse{

	public WantBuyCarBean wantBuyCarBean;
}
