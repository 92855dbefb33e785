/*
 * Parses a map shop reply into a MapListResponse holding errCode, msg and one MapShopListBean
 * bound from the same top-level object.
 */
package main.parse;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.MapShopListBean;
import com.zendemex.client.main.response.MapListResponse;

public class MapListParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseMapList(response);
	}

	public MapListResponse parseMapList(String response) {
		MapListResponse mapListRes = null;
		try {
			// Created before parsing, so failures still return an object, with whatever fields
			// were set before them.
			mapListRes = new MapListResponse();
			JSONObject obj = JSONObject.parseObject(response);
			mapListRes.code = obj.getIntValue("errCode");
			mapListRes.msg = obj.getString("msg");
			// The bean takes its fields from the root of the response, beside errCode and msg.
			mapListRes.mapShopListBean = JSONObject.parseObject(response, MapShopListBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mapListRes;
	}

}
