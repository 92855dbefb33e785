/*
 * Server reply for the points mall, holding the category list, the hot goods list and the user's
 * points balance as a string.
 */
package com.zendemex.client.main.response;

import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.HotGoodesBean;
import com.zendemex.client.main.bean.MallTypeBean;

import java.util.List;

public class DrareVioResponse extends BaseResponse {

	public List<MallTypeBean> mallType;

	public List<HotGoodesBean> hotGoodsList;

	// 用户积分余额
	public String integral;
}
