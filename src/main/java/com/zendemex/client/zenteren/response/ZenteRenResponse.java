/*
 * Extends BaseResponse with a list of ZenteRenBean inquiry records.
 */
package com.zendemex.client.zenteren.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.zenteren.bean.ZenteRenBean;

import java.util.List;

public class ZenteRenResponse extends BaseResponse {

	public List<ZenteRenBean> zenteRenBeans;

}
