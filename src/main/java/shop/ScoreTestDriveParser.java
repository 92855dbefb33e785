/*
 * Maps a JSON reply to a ScoreTestDriveResponse with errCode, msg, the sum and avgScore strings,
 * and the list array bound to ScoreTestDriveBean objects; parse delegates here.
 */
package shop;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.shop.bean.ScoreTestDriveBean;
import com.zendemex.client.shop.response.ScoreTestDriveResponse;

public class ScoreTestDriveParser extends ResponseParser {
	
	@Override
	public BaseResponse parse(String response) {
		return parseScoreTestDrive(response);
	}

	public ScoreTestDriveResponse parseScoreTestDrive(String response) {

		ScoreTestDriveResponse scoreTestDriveResponse = null;
		try {
			// Created before parsing, so a failed parse still returns it, with only the fields set
			// before the exception.
			scoreTestDriveResponse = new ScoreTestDriveResponse();
			JSONObject jsonObject = JSONObject.parseObject(response);
			scoreTestDriveResponse.code = jsonObject.getIntValue("errCode");
			scoreTestDriveResponse.msg = jsonObject.getString("msg");
			// Both values are read as strings, so callers convert them, and a missing key gives
			// null.
			scoreTestDriveResponse.sum = jsonObject.getString("sum");
			scoreTestDriveResponse.avgScore = jsonObject.getString("avgScore");
			scoreTestDriveResponse.scoreTestDriveBeans = JSONObject.parseArray(jsonObject.getString("list"), ScoreTestDriveBean.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return scoreTestDriveResponse;
	}
}
