/*
 * Extends BaseResponse with one CardType, holding bank name and type, null until assigned.
 */
package com.zendemex.client.wallet.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.wallet.bean.CardType;

/***
 * 根据卡号获取卡信息response
 */
public class CardTypeResponse extends BaseResponse {
	
	public CardType cardtype;

}
