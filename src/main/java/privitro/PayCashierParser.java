/*
 * Maps a JSON reply to a PayCashierResponse: errCode and msg are read from the parsed object, then
 * the same reply text is bound a second time to a PayCashierBean.
 */
package privitro;

import api.parse.ResponseParser;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.privitro.bean.PayCashierBean;
import com.zendemex.client.privitro.response.PayCashierResponse;

public class PayCashierParser extends ResponseParser {

	@Override
	public BaseResponse parse(String response) {
		return parsePayCashier(response);
	}

	public PayCashierResponse parsePayCashier(String response) {

		PayCashierResponse payCashierResponse = null;
		try {
			payCashierResponse = new PayCashierResponse();
			JSONObject jsonObject = JSONObject.parseObject(response);
			// An absent errCode reads as 0 through getIntValue.
			payCashierResponse.code = jsonObject.getIntValue("errCode");
			payCashierResponse.msg = jsonObject.getString("msg");
			// the cashier data are fields of the top-level object
			payCashierResponse.payCashierBean = JSONObject.parseObject(response,PayCashierBean.class);

		} catch (Exception e) {
			// Errors are only printed, so callers must expect a response whose later fields may be
			// unset.
			e.printStackTrace();
		}

		return payCashierResponse;
	}
}
