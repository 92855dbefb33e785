/*
 * Turns a list JSON reply into a PriviTroListResponse, reading errCode and msg from the top level
 * and the array under the list key as PriviTroListBean items.
 */
package com.zendemex.client.privitro.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.privitro.bean.PriviTroListBean;
import com.zendemex.client.privitro.response.PriviTroListResponse;

public class PriviTroListParser extends BaseParser<PriviTroListResponse> {
	@Override
	public PriviTroListResponse parse(String rawJson) {
		PriviTroListResponse priviTroListResponse = null;
		try {
			priviTroListResponse = new PriviTroListResponse();
			JSONObject jsonObject = JSONObject.parseObject(rawJson);
			priviTroListResponse.code = jsonObject.getIntValue("errCode");
			priviTroListResponse.msg = jsonObject.getString("msg");
			// The array is taken back out as text with getString and then parsed again into typed
			// beans.
			priviTroListResponse.priviTroListBeans = JSONObject.parseArray(
					jsonObject.getString("list"), PriviTroListBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return priviTroListResponse;
	}
}
