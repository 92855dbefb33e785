/*
 * Extends BaseResponse with a list of MyBriberyMoneyBean entries under the generic name list, null
 * until something assigns it.
 */
package com.zendemex.client.wallet.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.wallet.bean.MyBriberyMoneyBean;

import java.util.List;

/**
 *我的现金红包response
 */
public class MyBriberyMoneyResponse extends BaseResponse{
	
	public List<MyBriberyMoneyBean> list;

}
