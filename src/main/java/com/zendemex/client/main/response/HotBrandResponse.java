/*
 * Response holder that adds a public list of HotBrandBean entries to BaseResponse.
 */
package com.zendemex.client.main.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.HotBrandBean;

import java.util.List;

public class HotBrandResponse extends BaseResponse {
	public List<HotBrandBean> hotBrandBeans;
}
