/*
 * Extends BaseResponse with a list of CardBean entries, null until something assigns it.
 */
package com.zendemex.client.wallet.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.wallet.bean.CardBean;

import java.util.List;

public class CardResponse extends BaseResponse{
	
	public List<CardBean> cardBeans;

}
