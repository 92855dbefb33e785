/*
 * Adds a PayCashierBean to BaseResponse, carrying the payment amount, description and order
 * identifiers for the cashier.
 */
package com.zendemex.client.privitro.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.privitro.bean.PayCashierBean;

/**
 * @file PayCashierResponse.java
 * @description 专车收银台返回类
 */
public class PayCashierResponse extends BaseResponse {
	public PayCashierBean payCashierBean;
}
