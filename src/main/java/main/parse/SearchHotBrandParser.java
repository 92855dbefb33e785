/*
 * Parses a search hot-brand reply: errCode and msg go to the status fields, and the "list" array
 * becomes SearchHotBrandBean items; parse delegates to parseSearchHotBrand.
 */
package main.parse;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.SearchHotBrandBean;
import com.zendemex.client.main.response.SearchHotBrandResponse;

public class SearchHotBrandParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseSearchHotBrand(response);
	}

	public SearchHotBrandResponse parseSearchHotBrand(String response) {
		SearchHotBrandResponse searchHotBrandRes = null;
		try {
			// Created before parsing starts; on any exception the stack trace is printed and this
			// object is returned with whatever fields are already set.
			searchHotBrandRes = new SearchHotBrandResponse();
			JSONObject obj = JSONObject.parseObject(response);
			searchHotBrandRes.code = obj.getIntValue("errCode");
			searchHotBrandRes.msg = obj.getString("msg");
			// Reads "list" as raw text and parses it again into typed beans; a missing key gives
			// null.
			searchHotBrandRes.searchHotBrandBeans = JSONObject.parseArray(obj.getString("list"), SearchHotBrandBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return searchHotBrandRes;
	}

}
