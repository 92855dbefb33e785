/*
 * Turns a version-update JSON reply into an UpdateVersionResponse. It reads errCode and msg, and
 * maps the whole reply onto an UpdateVersionBean.
 */
package common.parser;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.common.bean.UpdateVersionBean;
import com.zendemex.client.common.response.UpdateVersionResponse;
import com.zendemex.client.framework.bean.BaseResponse;

import api.parse.ResponseParser;

public class UpdateVersionResponseParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseUpdateVersionResponse(response);
	}

	/**
	 * 解析
	 * 
	 * @param jsonData
	 * @return
	 */
	public UpdateVersionResponse parseUpdateVersionResponse(String jsonData) {
		UpdateVersionResponse updateVersionResponse = null;

		try {
			// Created before parsing, so a failure returns a response with default fields rather
			// than null.
			updateVersionResponse = new UpdateVersionResponse();
			JSONObject jo = JSONObject.parseObject(jsonData);
			updateVersionResponse.code = jo.getIntValue("errCode");
			updateVersionResponse.msg = jo.getString("msg");

			// Parses the full top-level text again rather than a nested key. The bean's fields
			// therefore come from the same object that holds errCode and msg.
			updateVersionResponse.updateVersionBean = JSONObject
					.parseObject(jsonData, UpdateVersionBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return updateVersionResponse;
	}

}
