/*
 * Extends BaseResponse with a list of ZenteRenConditionBean inquiry search conditions.
 */
package com.zendemex.client.zenteren.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.zenteren.bean.ZenteRenConditionBean;

import java.util.List;

public class ZenteRenConditionResponse extends BaseResponse {

	public List<ZenteRenConditionBean> zenteRenConditionBeans;
}
