/*
 * Reads only the shared status fields, errCode and msg, from a JSON response into a
 * SubBaseResponse, for replies that carry no other payload; parse delegates straight to
 * parseSubBase.
 */
package api.parse;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.framework.bean.SubBaseResponse;

public class SubBaseResponseParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseSubBase(response);
	}

	public SubBaseResponse parseSubBase(String response) {
		SubBaseResponse sBase = null;
		try {
			// Created before parsing, so a JSONException still yields this object with its default
			// code and msg rather than null.
			sBase  = new SubBaseResponse();
			JSONObject obj = JSONObject.parseObject(response);
			// getIntValue gives 0 when errCode is absent.
			sBase.code = obj.getIntValue("errCode");
			sBase.msg = obj.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sBase;
	}

}
