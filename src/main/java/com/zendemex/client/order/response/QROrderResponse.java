/*
 * Carries one QROrderBean next to the code and msg fields inherited from BaseResponse.
 */
package com.zendemex.client.order.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.order.bean.QROrderBean;

/**
 * 二维码返回
 * @ClassName: QROrderResponse
 */
public class QROrderResponse extends BaseResponse {

	public QROrderBean qrOrderBean;
	
}
