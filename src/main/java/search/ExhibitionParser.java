/*
 * Maps a JSON reply to an ExhibitionResponse whose exhibitionBeans list is bound from the list
 * array as ExhibitionActivityBean objects; parse delegates here.
 */
package search;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.search.bean.ExhibitionActivityBean;
import com.zendemex.client.search.response.ExhibitionResponse;

public class ExhibitionParser extends ResponseParser {
	
	@Override
	public BaseResponse parse(String response) {
		return parseExhibition(response);
	}

	public ExhibitionResponse parseExhibition(String response) {

		ExhibitionResponse exhibitionResponse = null;
		try {
			exhibitionResponse = new ExhibitionResponse();
			JSONObject jsonObject = JSONObject.parseObject(response);
			exhibitionResponse.code = jsonObject.getIntValue("errCode");
			exhibitionResponse.msg = jsonObject.getString("msg");
			// getString returns the array as JSON text and parseArray binds it; on any exception
			// the error is printed and this field stays unset.
			exhibitionResponse.exhibitionBeans = JSONObject.parseArray(jsonObject.getString("list"), ExhibitionActivityBean.class);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return exhibitionResponse;
	}
}
