/*
 * Response wrapper holding a list of GoodesListBean items alongside the fields inherited from
 * BaseResponse.
 */
package com.zendemex.client.drarevio.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.drarevio.bean.GoodesListBean;

import java.util.List;

public class GoodesListResponse extends BaseResponse{
	public List<GoodesListBean>goodesListBeans;
}
