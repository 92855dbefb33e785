/*
 * Maps a JSON reply to a ScoreBuyCarResponse holding errCode, msg, sum and avgScore as strings,
 * and the list array bound to ScoreBuyCarBean objects.
 */
package shop;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.shop.bean.ScoreBuyCarBean;
import com.zendemex.client.shop.response.ScoreBuyCarResponse;

public class ScoreBuyCarParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseScoreBuyCar(response);
	}

	public ScoreBuyCarResponse parseScoreBuyCar(String response) {

		ScoreBuyCarResponse scoreBuyCarResponse = null;
		try {
			scoreBuyCarResponse = new ScoreBuyCarResponse();
			JSONObject jsonObject = JSONObject.parseObject(response);
			scoreBuyCarResponse.code = jsonObject.getIntValue("errCode");
			scoreBuyCarResponse.msg = jsonObject.getString("msg");
			// sum and avgScore are kept as the text that getString produces, so a JSON 4.5 becomes
			// "4.5" with no rounding.
			scoreBuyCarResponse.sum = jsonObject.getString("sum");
			scoreBuyCarResponse.avgScore = jsonObject.getString("avgScore");
			// This is set last, so any earlier exception leaves it unset.
			scoreBuyCarResponse.scoreBuyCarBeans = JSONObject.parseArray(
					jsonObject.getString("list"), ScoreBuyCarBean.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return scoreBuyCarResponse;
	}
}
