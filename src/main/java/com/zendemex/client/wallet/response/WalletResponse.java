/*
 * Extends BaseResponse with one WalletBean for the password flag and balance, null until assigned.
 */
package com.zendemex.client.wallet.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.wallet.bean.WalletBean;

/**
 * 钱包response
 */
public class WalletResponse extends BaseResponse {
	
	public WalletBean walletBean;

}
