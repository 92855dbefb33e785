/*
 * Wraps the WeChat SDK for app payments: the shared instance creates and registers the API once,
 * and pay fills a PayReq from a prepay id, adds a nonce, a timestamp in seconds and a signature,
 * then hands it to the SDK.
 */
package pay;

import android.content.Context;

import com.zendemex.client.common.utils.HashUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Random;

public class WechatPayer {

	private IWXAPI api;

	private static volatile WechatPayer instance;

	private WechatPayer(Context context) {
		// 第二个参数为第三方的appId
		api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		// 第二个参数为第三方的appId
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	/**
	 * Only the first caller's context is used; later contexts are ignored.
	 */
	public static WechatPayer getInstance(Context context) {
		if (instance == null) {
			synchronized (WechatPayer.class) {
				if (instance == null) {
					instance = new WechatPayer(context);
				}
			}
		}
		return instance;
	}

	public boolean isWechatInstalled() {
		return api.isWXAppInstalled();
	}

	public void pay(String prepayId) {
		PayReq req = new PayReq();
		req.appId = "YOUR_WECHAT_APP_ID";
		req.partnerId = "YOUR_WECHAT_PARTNER_ID";
		req.prepayId = prepayId;
		req.packageValue = "Sign=WXPay";
		try {
			// The nonce is the hash of a random number from 0 to 9999 written in decimal.
			req.nonceStr = HashUtils.hash(String
					.valueOf(new Random().nextInt(10000)).getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 时间戳
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

		// Keys are joined in ascending name order; the key is appended last, and the uppercased
		// hash becomes sign. If a hash throws, that field stays unset and the request is still
		// sent.
		String str = "appid=" + req.appId + "&noncestr=" + req.nonceStr
				+ "&package=" + req.packageValue + "&partnerid=" + req.partnerId
				+ "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp;
		try {
			req.sign = HashUtils.hash((str + "&key=" + "YOUR_WECHAT_API_KEY").getBytes())
					.toUpperCase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		api.sendReq(req);
	}
}
