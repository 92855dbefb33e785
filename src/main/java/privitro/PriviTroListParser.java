/*
 * Maps a JSON reply to a PriviTroListResponse, reading errCode and msg and binding the list array
 * to PriviTroListBean objects.
 */
package privitro;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.privitro.bean.PriviTroListBean;
import com.zendemex.client.privitro.response.PriviTroListResponse;

public class PriviTroListParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parsePriviTroList(response);
	}

	public PriviTroListResponse parsePriviTroList(String response) {

		PriviTroListResponse priviTroListResponse = null;
		try {
			priviTroListResponse = new PriviTroListResponse();
			JSONObject jsonObject = JSONObject.parseObject(response);
			priviTroListResponse.code = jsonObject.getIntValue("errCode");
			priviTroListResponse.msg = jsonObject.getString("msg");
			// getString gives the array back as JSON text, which parseArray binds to beans; if
			// this throws, the exception is printed and the list stays unset.
			priviTroListResponse.priviTroListBeans = JSONObject.parseArray(jsonObject.getString("list"), PriviTroListBean.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return priviTroListResponse;
	}
}
