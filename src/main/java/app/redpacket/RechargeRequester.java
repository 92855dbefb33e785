package app.redpacket;

import android.content.Context;

import network.ResultCallback;
import ui.callback.PayChannelListener;
import com.easemob.redpacketsdk.request.VerifyPayHelper;
import com.easemob.redpacketsdk.request.ApplyPayHelper;
import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.bean.PayInfo;

import java.util.HashMap;

/**
 * Carries the two recharge calls. The BankInfo overload posts the amount, card and identity
 * details to the recharge-request endpoint. The PayInfo overload posts the same details plus the
 * bill reference and the SMS code to the recharge-verify endpoint. Both overloads report to the
 * same callback.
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
		ApplyPayHelper helper = new ApplyPayHelper(context);
		helper.setCallback(callback);

		// The amount is passed on as the string the caller supplied, with no parsing or range
		// check here.
		HashMap<String, String> params = new HashMap<>();
		params.put("Amount", money);
		params.put("CardId", data.bankCardId);
		params.put("CardNo", data.cardNo);
		// 身份证号
		params.put("IDCard", data.IDNo);
		params.put("Realname", data.realName);
		// 手机号
		params.put("Telephone", data.phoneNo);
		helper.sendMap("https://rpv2.easemob.com/api/hongbao/payment/recharge-request",params);
	}

	@Override
	public void onResult(PayInfo data, String money) {
		VerifyPayHelper helper = new VerifyPayHelper(context);
		helper.setCallback(callback);

		// The parameters repeat the apply request's keys and add BillRef, taken from data.billRef,
		// plus the captcha. The server therefore receives the full card and identity details
		// again.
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
		helper.sendMap("https://rpv2.easemob.com/api/hongbao/payment/recharge-verify",params);
	}
}
