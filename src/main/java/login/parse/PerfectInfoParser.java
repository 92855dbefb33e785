/*
 * Builds a PerfectInfoResponse from a JSON string: the status code and message come from errCode
 * and msg, and a UserInfoBean is bound from the same top-level object.
 */
package login.parse;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.login.response.PerfectInfoResponse;

public class PerfectInfoParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parsePerfectInfo(response);
	}

	public PerfectInfoResponse parsePerfectInfo(String response) {
		PerfectInfoResponse perfectInfoRes = null;
		try {
			// Created before parsing, so on any exception the partly filled response is returned
			// instead of null.
			perfectInfoRes = new PerfectInfoResponse();
			JSONObject obj = JSONObject.parseObject(response);
			perfectInfoRes.code = obj.getIntValue("errCode");
			perfectInfoRes.msg = obj.getString("msg");
			// Binds the whole response, not a nested key, so the user fields must sit beside
			// errCode.
			perfectInfoRes.userInfoBean = JSONObject.parseObject(response, UserInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return perfectInfoRes;
	}

}
