/*
 * Builds a WalletResponse from a JSON reply by copying errCode and msg, then mapping the whole
 * reply, not a nested field, onto WalletBean.
 */
package com.zendemex.client.wallet.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.parser.BaseParser;
import com.zendemex.client.wallet.bean.WalletBean;
import com.zendemex.client.wallet.response.WalletResponse;

/**
 * 钱包信息
 */
public class WalletParser extends BaseParser<WalletResponse> {

	@Override
	public WalletResponse parse(String data) {
		WalletResponse response = null;

		try {
			response = new WalletResponse();

			JSONObject obj = JSONObject.parseObject(data);
			response.code = obj.getIntValue("errCode");
			response.msg = obj.getString("msg");

			response.walletBean = JSONObject.parseObject(data,WalletBean.class);
		} catch (Exception e) {
			// A failure is only logged, and the partly filled response is still returned.
			e.printStackTrace();
		}

		return response;
	}

}
