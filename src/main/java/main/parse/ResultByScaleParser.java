/*
 * Turns a reply into a ResultByScaleResponse: errCode and msg fill the shared status fields, and a
 * ResultByScaleBean is bound from the same top-level JSON object, so its keys sit beside the
 * status keys.
 */
package main.parse;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.ResultByScaleBean;
import com.zendemex.client.main.response.ResultByScaleResponse;

public class ResultByScaleParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseResultByScale(response);
	}

	public ResultByScaleResponse parseResultByScale(String response) {
		ResultByScaleResponse resultByScaleRes = null;
		try {
			// Built before parsing, so any exception below still returns this object, partly
			// filled.
			resultByScaleRes = new ResultByScaleResponse();
			JSONObject obj = JSONObject.parseObject(response);
			resultByScaleRes.code = obj.getIntValue("errCode");
			resultByScaleRes.msg = obj.getString("msg");
			// This second parse may fail on its own; code and msg are already set by then.
			resultByScaleRes.resultByScaleBean = JSONObject.parseObject(response, ResultByScaleBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultByScaleRes;
	}

}
