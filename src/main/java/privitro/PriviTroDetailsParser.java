/*
 * Maps a JSON reply to a PriviTroDetailsResponse with errCode, msg and a PriviTroDetailsBean bound
 * from the whole reply text; parse delegates to parsePriviTroDetails.
 */
package privitro;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.privitro.bean.PriviTroDetailsBean;
import com.zendemex.client.privitro.response.PriviTroDetailsResponse;

public class PriviTroDetailsParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parsePriviTroDetails(response);
	}

	public PriviTroDetailsResponse parsePriviTroDetails(String response) {

		PriviTroDetailsResponse priviTroDetailsResponse = null;
		try {
			// Created before any parsing, so a failure still yields this object rather than null,
			// with code, msg and the bean possibly unset.
			priviTroDetailsResponse = new PriviTroDetailsResponse();
			JSONObject jsonObject = JSONObject.parseObject(response);
			priviTroDetailsResponse.code = jsonObject.getIntValue("errCode");
			priviTroDetailsResponse.msg = jsonObject.getString("msg");
			// the car details are fields of the top-level object
			priviTroDetailsResponse.priviTroDetailsBean = JSONObject.parseObject(response,PriviTroDetailsBean.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return priviTroDetailsResponse;
	}
}
