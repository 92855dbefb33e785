/*
 * Turns a goods-list JSON reply into a GoodesListResponse: the status code and message come from
 * the top level, and the array under goodsList becomes a list of GoodesListBean.
 */
package com.zendemex.client.drarevio.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.drarevio.bean.GoodesListBean;
import com.zendemex.client.drarevio.response.GoodesListResponse;

public class GoodesListParser extends BaseParser<GoodesListResponse> {

	@Override
	public GoodesListResponse parse(String rawJson) {
		GoodesListResponse goodesListResponse = null;
		try {
			goodesListResponse = new GoodesListResponse();
			JSONObject jsonObject = JSONObject.parseObject(rawJson);
			goodesListResponse.code = jsonObject.getIntValue("errCode");
			goodesListResponse.msg = jsonObject.getString("msg");
			goodesListResponse.goodesListBeans = JSONObject.parseArray(
					jsonObject.getString("goodsList"), GoodesListBean.class);
		} catch (Exception e) {
			// On any failure the response is still returned, keeping only the fields that were set
			// before the throw.
			e.printStackTrace();
		}
		return goodesListResponse;

	}
}
