/*
 * Receives JPush broadcasts and branches on the intent action. Registration, custom-message,
 * rich-push and connection actions are only logged. A received notification goes through
 * handleNotificationReceived to dispatchNotification, which reads the numeric "opt" code from the
 * EXTRA JSON, sets flags through SoftApplication.instance.receiver, updates the stored user's
 * validation fields for codes 401 and 402, and re-broadcasts an app action for each code. An
 * opened notification uses the same opt codes to choose a screen, but only for a logged-in user;
 * anyone else is sent to LoginActivity.
 */
package com.zendemex.client.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.activities.activity.ActivityDetailsActivity;
import com.zendemex.client.activities.activity.ActivityReleaseUserActivity;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.login.activity.LoginActivity;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.msg.activity.SystemNoticeActivity;
import com.zendemex.client.order.activity.BuyCarOrderDetailsActivity;
import com.zendemex.client.order.activity.NewBuyCarOrderActivity;
import com.zendemex.client.order.activity.TestDriveOrderDetailsActivity;
import com.zendemex.client.personinfo.activity.AuthenticationActivity;
import com.zendemex.client.zenteren.activity.ZenteRenActivity;
import com.zendemex.client.util.StringChecks;

public class JPushReceiver extends BroadcastReceiver {
	/**
	 * Looked up once per receiver object and then cached; no other code in this class reads it.
	 */
	private NotificationManager notificationManager;

	
	@Override
	public void onReceive(Context context, Intent intent) {

		// getExtras returns null when the intent carries no extras; the two notification branches
		// check for that before reading from it.
		Bundle bundle = intent.getExtras();

		// 通知管理器初始化
		if (null == notificationManager) {
			notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		// 注册
		if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
			Log.e("JPushReceiver", "接收Registration Id : "
					+ bundle.getString("cn.jpush.android.REGISTRATION_ID"));

			// 透传消息
		} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent
				.getAction())) {
			Log.e("JPushReceiver",
					"接收到推送下来的自定义消息: "
							+ bundle.getString("cn.jpush.android.MESSAGE"));

			// 收到通知
		} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent
				.getAction())) {
			Log.e("JPushReceiver", "接收到推送下来的通知");
			if (null != bundle && null != bundle) {
				handleNotificationReceived(context, bundle);
			}
			// 推送点击
		} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent
				.getAction())) {
			if (null != bundle) {
				JSONObject jsonObject = JSONObject.parseObject(bundle
						.getString("cn.jpush.android.EXTRA"));
				// jsonObject can be null, so opt falls back to null and the empty-opt path below
				// opens the system notice screen.
				String opt = null == jsonObject ? null : jsonObject.getString("opt");// opt推送类别 区分是否是系统消息

				// The login check runs before any routing, so a logged-out user always lands on
				// LoginActivity, whatever the push type.
				if (!SoftApplication.instance.isLoggedIn()) {
					Intent intent1 = new Intent(context, LoginActivity.class);
					// A BroadcastReceiver context is not an activity, so startActivity needs
					// FLAG_ACTIVITY_NEW_TASK; every intent in this branch sets it.
					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent1);
				} else {
					// 跳转参数放在新的Bundle中
					bundle = new Bundle();
					// A missing or empty opt is handled like codes 0 and 3 and opens the system
					// notice list.
					if (StringChecks.isEmpty(opt)) {
						Intent i = new Intent(context, SystemNoticeActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(i);
					} else {
						// A non-numeric opt makes Integer.valueOf throw NumberFormatException.
						// Codes with no case open nothing: for example opt "202" is handled on
						// receipt but falls through this switch.
						switch (Integer.valueOf(opt)) {
						case 0:
						case 3:
							Intent i = new Intent(context, SystemNoticeActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);
							break;
						// Activity pushes pass "activityId": 201 opens
						// ActivityReleaseUserActivity, while 203 and 204 both open
						// ActivityDetailsActivity.
						case 201:
							bundle.clear();
							bundle.putString("activityId", jsonObject.getString("activityId"));
							i = new Intent(context,ActivityReleaseUserActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.putExtra("bundle", bundle);
							context.startActivity(i);
							break;
						case 203:
							bundle.clear();
							bundle.putString("activityId", jsonObject.getString("activityId"));
							i = new Intent(context,ActivityDetailsActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.putExtra("bundle", bundle);
							context.startActivity(i);
							break;
						case 204:
							bundle.clear();
							bundle.putString("activityId", jsonObject.getString("activityId"));
							i = new Intent(context,ActivityDetailsActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.putExtra("bundle", bundle);
							context.startActivity(i);
							break;
						
						// Test-drive codes 102, 104, 105, 107, 108 and 110 all open
						// TestDriveOrderDetailsActivity with the push's "cardriveId".
						case 102:

							bundle.clear();
							bundle.putString("cardriveId",
									jsonObject.getString("cardriveId"));
							i = new Intent(context,
									TestDriveOrderDetailsActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.putExtra("bundle", bundle);
							context.startActivity(i);

							break;
						case 104:
							bundle.clear();
							bundle.putString("cardriveId",
									jsonObject.getString("cardriveId"));
							i = new Intent(context,
									TestDriveOrderDetailsActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.putExtra("bundle", bundle);
							context.startActivity(i);
							break;
						case 105:
							bundle.clear();
							bundle.putString("cardriveId",
									jsonObject.getString("cardriveId"));
							i = new Intent(context,
									TestDriveOrderDetailsActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.putExtra("bundle", bundle);
							context.startActivity(i);
							break;
						case 107:
							bundle.clear();
							bundle.putString("cardriveId",
									jsonObject.getString("cardriveId"));
							i = new Intent(context,
									TestDriveOrderDetailsActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.putExtra("bundle", bundle);
							context.startActivity(i);
							break;
						case 108:
							bundle.clear();
							bundle.putString("cardriveId",
									jsonObject.getString("cardriveId"));
							i = new Intent(context,
									TestDriveOrderDetailsActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.putExtra("bundle", bundle);
							context.startActivity(i);
							break;
						case 110:
							bundle.clear();
							bundle.putString("cardriveId",
									jsonObject.getString("cardriveId"));
							i = new Intent(context,
									TestDriveOrderDetailsActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.putExtra("bundle", bundle);
							context.startActivity(i);
							break;
						// Codes 302, 401 and 402 open their screens with no extras.
						case 302:
							i = new Intent(context,ZenteRenActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);
							break;
						case 401:
						case 402:
							 i = new Intent(context,AuthenticationActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);
							break;
						case 501:
						case 503:
						case 505:
							bundle.clear();
							// The carspecialorderId value is passed under the bundle key "key",
							// not under its JSON name.
							bundle.putString("key", jsonObject.getString("carspecialorderId"));
							i = new Intent(context,
									BuyCarOrderDetailsActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							i.putExtra("bundle", bundle);
							context.startActivity(i);
							break;
						// 506 starts NewBuyCarOrderActivity without attaching the bundle.
						case 506:
							bundle.clear();
							i = new Intent(context,
									NewBuyCarOrderActivity.class);
							i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(i);
							break;
						}

					}
				}

			}

		} else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent
				.getAction())) {
			Log.e("JPushReceiver",
					"用户收到到RICH PUSH CALLBACK: "
							+ bundle.getString("cn.jpush.android.EXTRA"));

		} else if ("cn.jpush.android.intent.CONNECTION".equals(intent
				.getAction())) {
			// The connection state defaults to false when the extra is missing.
			boolean connected = intent.getBooleanExtra(
					"cn.jpush.android.CONNECTION_CHANGE", false);
			Log.w("JPushReceiver", "[MyReceiver]" + intent.getAction()
					+ " connected state change to " + connected);
		} else {
			Log.e("JPushReceiver", "Unhandled intent - " + intent.getAction());
		}
	}

	/**
	 * The only caller of dispatchNotification here. dispatchNotification itself is public and
	 * accepts any bundle that carries the same JPush keys.
	 */
	private void handleNotificationReceived(Context context, Bundle bundle) {
		dispatchNotification(context, bundle);
	}

	/**
	 * bundle must be non-null, because getString is called on it directly. The ALERT text is used
	 * only as the failure message for codes 401 and 402.
	 */
	public void dispatchNotification(Context context, Bundle bundle) {

		// 自定义消息
		String string = bundle.getString("cn.jpush.android.EXTRA");

		// 消息通知
		String alert = bundle.getString("cn.jpush.android.ALERT");

		JSONObject jsonObject = JSONObject.parseObject(string);
		// opt推送类别 区分是否是系统消息
		String opt = null == jsonObject ? null : jsonObject.getString("opt");
		// "com.fragment.mainhome" goes out for every received notification before opt is checked,
		// even when opt is missing or unknown.
		context.sendBroadcast(new Intent("com.fragment.mainhome"));
		// Without an opt, no flag is set and no type-specific broadcast is sent.
		if (StringChecks.isEmpty(opt)) {
			return;
		}
		// Uses the same codes as the opened-notification switch. Codes 105 and 108, and any
		// unlisted code, do nothing beyond the broadcast above.
		switch (Integer.valueOf(opt)) {
		// 系统消息
		case 3:
			context.sendBroadcast(new Intent("com.zendemex.client.system.single.jpush"));// 系统消息
			break;
		// Test-drive codes 102, 104, 107 and 110 each set the test-drive flag to true and then
		// send their own action.
		case 102:
			SoftApplication.instance.receiver.setTestDriveFlag(true);
			context.sendBroadcast(new Intent("com.zendemex.client.testdrive.shopgrab.jpush"));// 卖场确认
			break;
		case 104:
			SoftApplication.instance.receiver.setTestDriveFlag(true);
			context.sendBroadcast(new Intent("com.zendemex.client.testdrive.shopsend.jpush"));// 确认派送
			break;
		case 105:
			break;
		case 107:
			SoftApplication.instance.receiver.setTestDriveFlag(true);
			context.sendBroadcast(new Intent("com.zendemex.client.order.shopcanceltestdrive.jpush"));// 商家取消试驾
			break;
		case 108:
			break;
		// 用户上车
		case 110:
			SoftApplication.instance.receiver.setTestDriveFlag(true);
			context.sendBroadcast(new Intent("com.zendemex.client.testdrive.usergeton.jpush"));// 用户是否上车
			break;
		// 活动
		case 201:
			SoftApplication.instance.receiver.setActivitiesFlag(true);
			// i is declared inside this case but is in scope for the rest of the switch, so cases
			// 202 and 501 to 505 assign it before use.
			Intent i = new Intent("com.zendemex.client.activities.start.jpush");
			i.putExtra("activityId", jsonObject.getString("activityId"));
			context.sendBroadcast(i);// 活动开始
			break;
		case 202:
			SoftApplication.instance.receiver.setActivitiesFlag(true);
			i = new Intent("com.zendemex.client.activities.cancelenrool.jpush");
			i.putExtra("activityId", jsonObject.getString("activityId"));
			context.sendBroadcast(i);// 取消报名
			break;
		case 203:
			SoftApplication.instance.receiver.setActivitiesFlag(true);
			context.sendBroadcast(new Intent("com.zendemex.client.activities.cancel.jpush"));// 活动取消
			break;
		case 204:
			SoftApplication.instance.receiver.setActivitiesFlag(true);
			context.sendBroadcast(new Intent("com.zendemex.client.activities.selectuser.jpush"));// 您已成功报名
			break;
		// 比价 
		case 302:
			SoftApplication.instance.receiver.setZenteRenFlag(true);
			context.sendBroadcast(new Intent("com.zendemex.client.zenteren.jpush"));
			break;
		// 身份认证
		case 401: 
			// State "1" marks the driving check passed. State "2" marks it failed and stores the
			// alert text in driveFail. Any other state leaves the bean unchanged, but it is still
			// saved. The broadcast goes out even when no user is logged in.
			String state = jsonObject.getString("state");
			if (SoftApplication.instance.isLoggedIn()) 
			{
				UserInfoBean bean = SoftApplication.instance.getUserInfo();
				if("1".equals(state)){
					bean.driveValidate = "1";
				}else if("2".equals(state)){
					bean.driveValidate = "2";
					bean.driveFail = alert;
				}
				SoftApplication.instance.saveUserInfo(bean);
			}
			context.sendBroadcast(new Intent("com.zendemex.client.activities.authentication.jpush"));
			break;
		case 402: 
			// state reuses the variable declared in case 401. This case mirrors 401, but for
			// moveValidate and moveFail.
			state = jsonObject.getString("state");
			if (SoftApplication.instance.isLoggedIn()) 
			{
				UserInfoBean bean = SoftApplication.instance.getUserInfo();
				if("1".equals(state)){
					bean.moveValidate = "1";
				}else if("2".equals(state)){
					bean.moveValidate = "2";
					bean.moveFail = alert;
				}
				SoftApplication.instance.saveUserInfo(bean);
			}
			context.sendBroadcast(new Intent("com.zendemex.client.activities.authentication.jpush"));
			break;
		case 501: 
		case 503: 
		case 505:
			// Codes 501, 503 and 505 share one action that carries carspecialorderId, and they set
			// no new-message flag.
			i = new Intent(
					"com.zendemex.client.order.buycarorder.jpush");
			i.putExtra("carspecialorderId",
					jsonObject.getString("carspecialorderId"));
			context.sendBroadcast(i);// 购车预约
			break;
		case 506: // 用户下单预定
			context.sendBroadcast(new Intent("com.zendemex.client.order.newbuycarorder.jpush"));
			break;
		}

	}

}
