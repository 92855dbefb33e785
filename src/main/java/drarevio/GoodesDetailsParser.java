/*
 * Maps a JSON reply to a GoodesDetailsResponse: code and msg come from errCode and msg, and the
 * whole reply text is bound a second time to a GoodesDetailsBean.
 */
package drarevio;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.drarevio.bean.GoodesDetailsBean;
import com.zendemex.client.drarevio.response.GoodesDetailsResponse;

public class GoodesDetailsParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseGoodesDetails(response);
	}

	public GoodesDetailsResponse parseGoodesDetails(String response) {

		GoodesDetailsResponse goodesDetailsResponse = null;
		try {
			goodesDetailsResponse = new GoodesDetailsResponse();
			JSONObject jsonObject = JSONObject.parseObject(response);
			// A missing errCode reads as 0, since getIntValue returns 0 for absent keys.
			goodesDetailsResponse.code = jsonObject.getIntValue("errCode");
			goodesDetailsResponse.msg = jsonObject.getString("msg");
			// the goods details are fields of the top-level object
			goodesDetailsResponse.goodesDetailsBean = JSONObject.parseObject(
					response, GoodesDetailsBean.class);

		} catch (Exception e) {
			// Failures are only printed, and the partly filled response is still returned.
			e.printStackTrace();
		}

		return goodesDetailsResponse;
	}
}
