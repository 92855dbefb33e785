/*
 * Turns a JSON reply into a BillResponse, copying errCode and msg and parsing the list field as
 * BillBean entries.
 */
package com.zendemex.client.wallet.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.wallet.bean.BillBean;
import com.zendemex.client.wallet.response.BillResponse;

/**
 * 交易流水
 */
public class BillParser extends BaseParser<BillResponse> {

	@Override
	public BillResponse parse(String data) {
		BillResponse response = null;

		try {
			response = new BillResponse();

			JSONObject obj = JSONObject.parseObject(data);
			response.code = obj.getIntValue("errCode");
			response.msg = obj.getString("msg");

			response.billBeans = JSONObject.parseArray(obj.getString("list"),BillBean.class);
		} catch (Exception e) {
			// On any failure, the response created before parsing is still returned, with only the
			// fields set so far.
			e.printStackTrace();
		}

		return response;
	}

}
