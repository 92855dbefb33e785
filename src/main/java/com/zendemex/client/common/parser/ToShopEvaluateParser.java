/*
 * Turns the shop-evaluation JSON reply into a ToShopEvaluateResponse with fastjson.
 */
package com.zendemex.client.common.parser;

import api.parse.ResponseParser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.common.bean.ToShopEvaluateBean;
import com.zendemex.client.common.response.ToShopEvaluateResponse;

/**
 * 商铺评价列表的解析:errCode、msg、平均分 avgScore 与评价列表 list
 */
public class ToShopEvaluateParser extends ResponseParser<ToShopEvaluateResponse> {

	@Override
	public ToShopEvaluateResponse parse(String response) {
		ToShopEvaluateResponse result = null;
		try {
			// Created before parsing, so a response comes back even when the JSON is bad; any
			// field not reached keeps its default, e.g. code 0.
			result = new ToShopEvaluateResponse();
			JSONObject jsonObject = JSONObject.parseObject(response);
			// getIntValue gives 0 when errCode is missing.
			result.code = jsonObject.getIntValue("errCode");
			result.msg = jsonObject.getString("msg");
			result.avgScore = jsonObject.getString("avgScore");
			result.toShopEvaluateBeans = JSONObject.parseArray(jsonObject.getString("list"), ToShopEvaluateBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
