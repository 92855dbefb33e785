/*
 * Turns a JSON reply into a DrareVioResponse holding the status code, the message, an integral
 * string, and lists of hot goods and mall types. parse delegates here so that callers of the base
 * parser get this typed result.
 */
package drarevio;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.main.bean.HotGoodesBean;
import com.zendemex.client.main.bean.MallTypeBean;
import com.zendemex.client.drarevio.response.DrareVioResponse;

public class DrareVioParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parseDrareVio(response);
	}

	public DrareVioResponse parseDrareVio(String response) {

		DrareVioResponse drareVioResponse = null;
		try {
			// The object is created before parsing starts, so a failed parse still returns it,
			// with only the fields assigned before the failure.
			drareVioResponse = new DrareVioResponse();
			JSONObject jsonObject = JSONObject.parseObject(response);
			drareVioResponse.code = jsonObject.getIntValue("errCode");
			drareVioResponse.msg = jsonObject.getString("msg");
			drareVioResponse.integral = jsonObject.getString("integral");
			drareVioResponse.hotGoodsList = JSONObject.parseArray(
					jsonObject.getString("hotGoodsList"), HotGoodesBean.class);
			drareVioResponse.mallType = JSONObject.parseArray(
					jsonObject.getString("mallType"), MallTypeBean.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return drareVioResponse;
	}
}
