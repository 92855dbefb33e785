/*
 * Response wrapper holding a single GoodesDetailsBean on top of the fields inherited from
 * BaseResponse.
 */
package com.zendemex.client.drarevio.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.drarevio.bean.GoodesDetailsBean;

public class GoodesDetailsResponse extends BaseResponse{
	public GoodesDetailsBean goodesDetailsBean;
}
