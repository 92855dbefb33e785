/*
 * Maps a JSON reply to a GoodesListResponse whose GoodesListBean list comes from the goodsList
 * array; parse just delegates to parseGoodesList.
 */
package drarevio;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.drarevio.bean.GoodesListBean;
import com.zendemex.client.drarevio.response.GoodesListResponse;

public class GoodesListParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseGoodesList(response);
	}

	public GoodesListResponse parseGoodesList(String response) {

		GoodesListResponse goodesListResponse = null;
		try {
			goodesListResponse = new GoodesListResponse();
			JSONObject jsonObject = JSONObject.parseObject(response);
			goodesListResponse.code = jsonObject.getIntValue("errCode");
			goodesListResponse.msg = jsonObject.getString("msg");
			// The key read here is goodsList, while the bean and field names use Goodes. getString
			// returns the array as JSON text, which parseArray then binds.
			goodesListResponse.goodesListBeans = JSONObject.parseArray(
					jsonObject.getString("goodsList"), GoodesListBean.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return goodesListResponse;
	}
}
