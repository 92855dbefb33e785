package app.redpacket;

import android.content.Context;

import callback.ResultCallback;
import ui.callback.PayChannelListener;
import com.easemob.redpacketsdk.request.ae_2;
import com.easemob.redpacketsdk.request.b_2;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.PayInfo;

import java.util.HashMap;

/**
 * Serves both pay-channel callbacks: a BankInfo result posts the recharge request, and a PayInfo
 * result posts the verification.
 */
public class RechargeRequester implements PayChannelListener{

	private Context context;
	private ResultCallback<String> callback;
	public RechargeRequester(Context ctx, ResultCallback<String> cb){
		context = ctx;
		callback = cb;
	}

	@Override
	public void onResult(BankInfo data, String money) {
		b_2 helper = new b_2(context);
		helper.a(callback);

		HashMap<String, String> params = new HashMap<>();
		params.put("Amount", money);
		params.put("CardId", data.bankCardId);
		params.put("CardNo", data.cardNo);
		// 身份证号
		params.put("IDCard", data.IDNo);
		params.put("Realname", data.realName);
		// 手机号
		params.put("Telephone", data.phoneNo);
		helper.b("https://rpv2.easemob.com/api/hongbao/payment/recharge-request",params);
	}

	/**
	 * Sends the same card and identity keys as the BankInfo overload, plus BillRef and the SMS
	 * code as Captcha.
	 */
	@Override
	public void onResult(PayInfo data, String money) {
		ae_2 helper = new ae_2(context);
		helper.a(callback);

		HashMap<String, String> params = new HashMap<>();
		params.put("Amount", money);
		params.put("BillRef", data.billRef);
		params.put("CardId", data.bankCardId);
		params.put("CardNo", data.cardNo);
		// 身份证号
		params.put("IDCard", data.IDNo);
		params.put("Realname", data.realName);
		// 手机号
		params.put("Telephone", data.phoneNo);
		// 验证码
		params.put("Captcha", data.smsCode);
		helper.b("https://rpv2.easemob.com/api/hongbao/payment/recharge-verify",params);
	}
}
