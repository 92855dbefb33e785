/*
 * Runs an Alipay payment off the calling thread and reacts on the handler's thread: pay2 starts a
 * worker that blocks on PayTask.pay and posts the raw result as message 1, which PayResultHandler
 * decodes into a status and a toast. On success it also closes stacked activities and opens the
 * new buy-car order screen. One shared instance holds the handler and the last activity passed in.
 */
package pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.order.activity.NewBuyCarOrderActivity;

import alipay.PayResult;

import java.lang.ref.WeakReference;

public class AlipayPayer {

	private PayResultHandler handler;
	private Activity activity;

	private static volatile AlipayPayer instance;

	private AlipayPayer(Activity activity) {
		this.activity = activity;
		// The no-argument Handler binds to the Looper of the thread making the first getInstance
		// call, so that call needs a thread with a Looper.
		handler = new PayResultHandler(this);
	}

	public static AlipayPayer getInstance(Activity activity) {
		if (instance == null) {
			synchronized (AlipayPayer.class) {
				if (instance == null) {
					instance = new AlipayPayer(activity);
				}
			}
		}
		// The activity is replaced on every call, so toasts and success navigation use the latest
		// caller.
		instance.activity = activity;
		return instance;
	}

	/**
	 * 用于支付宝支付业务的入口
	 * 
	 * @param orderInfo
	 */
	public void pay2(final String orderInfo) {
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(activity);
				// 调用支付接口
				String result = alipay.pay(orderInfo, true);

				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		};
		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	@SuppressWarnings("deprecation")
	private static class PayResultHandler extends Handler {

		/**
		 * Only a weak reference is kept, so the handler alone does not keep the payer alive.
		 */
		WeakReference<AlipayPayer> owner;

		public PayResultHandler(AlipayPayer alipayer) {
			owner = new WeakReference<AlipayPayer>(alipayer);
		}

		@Override
		public void handleMessage(Message msg) {
			AlipayPayer payer = owner.get();
			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(payer.activity, "支付成功", Toast.LENGTH_SHORT)
							.show();

					// Walks down from the last index to index 1, finishing and removing each;
					// index 0 stays. With four entries it closes 3, 2, then 1.
					for (int i = SoftApplication.activities.size() - 1; i > 0; i--) {
						SoftApplication.activities.get(i).finish();
						SoftApplication.activities.remove(i);
					}

					Intent intent = new Intent(payer.activity,
							NewBuyCarOrderActivity.class);
					payer.activity.startActivity(intent);

				} else {
					// “8000” 代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(payer.activity, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值判断为支付失败
						Toast.makeText(payer.activity, "支付失败",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			default:
				break;
			}
		}
	}
}
