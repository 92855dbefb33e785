/*
 * Extends BaseResponse with one MoneyInfoBean holding balances and transfer details, null until
 * assigned.
 */
package com.zendemex.client.wallet.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.wallet.bean.MoneyInfoBean;

/**
 * 余额response
 */
public class MoneyInfoResponse extends BaseResponse{
	
	public MoneyInfoBean moneyInfoBean;

}
