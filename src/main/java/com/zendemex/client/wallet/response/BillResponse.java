/*
 * Extends BaseResponse with a list of BillBean records, null until something assigns it.
 */
package com.zendemex.client.wallet.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.wallet.bean.BillBean;

import java.util.List;

public class BillResponse extends BaseResponse{
	
	public List<BillBean> billBeans;

}
