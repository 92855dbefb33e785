/*
 * Exercises the SMS-code login screen under Robolectric, with canned replies from the inherited
 * server. The tests cover the full path from requesting a code to the stored user, preferences and
 * chat login. They also cover filling the code field from an incoming SMS broadcast built by pdu,
 * and the number and network checks that stop any request. The last test shows how the errCode and
 * isnormal fields of the login reply choose between a toast, staying logged out, and the
 * profile-completion screen.
 */
package com.zendemex.client.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.zendemex.client.AppTestCase;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.login.db.UserInfoDao;

import location.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/** Log in by SMS code: the code requested, the user stored, the chat client logged in. */
public class LoginActivityTest extends AppTestCase {

	private static final String CODE = "/app/user/getLoginCode.do";
	private static final String LOGIN = "/app/user/getCodeLogin.do";

	/**
	 * Unlike the password test, this returns the activity instead of keeping it in a field.
	 */
	private LoginActivity open() {
		SoftApplication app = SoftApplication.getInstance();
		return Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Requests carry their parameters as a JSON string in the info form field; this parses that
	 * field from the last request made to path.
	 */
	private JSONObject info(String path) {
		return JSON.parseObject(server.last(path).form.get("info"));
	}

	@Test
	public void smsCodeLoginStoresTheUserAndLogsIntoChat() throws Exception {
		server.reply(CODE, "{\"errCode\":0,\"msg\":\"验证码已发送\"}");
		// isnormal 0 is the case that completes the login, and the wantcar array is what
		// getWantBuyCarList reads back below.
		server.reply(LOGIN, ok("\"uId\":\"u7\",\"name\":\"Li\",\"isnormal\":\"0\","
				+ "\"wantcar\":[{\"wantcarId\":\"3\",\"cartTypeName\":\"C\"}]"));
		LoginActivity activity = open();

		type(activity, R.id.et_username, "13800138000");
		tap(activity.findViewById(R.id.tv_identifying_code));
		awaitCall(CODE);
		assertEquals("13800138000", info(CODE).getString("telephone"));
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.findViewById(R.id.tv_identifying_code).isClickable());

		type(activity, R.id.et_identifying_code, "482913");
		tap(activity.findViewById(R.id.tv_login));
		awaitCall(LOGIN);
		// The login request carries the typed code under registerCode, not under findCode as in
		// password recovery.
		assertEquals("482913", info(LOGIN).getString("registerCode"));
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The reply ends up in three places: UserInfoDao, AppPreferences and the chat client's
		// current user.
		assertEquals("u7", UserInfoDao.getInstance(activity).getUserInfo().uId);
		assertEquals("C", UserInfoDao.getInstance(activity).getWantBuyCarList().get(0).cartTypeName);
		assertTrue(AppPreferences.getInstance(activity).isLogin());
		assertEquals("u7", AppPreferences.getInstance(activity).getUId());
		assertEquals("u7", EMClient.getInstance().getCurrentUser());
	}

	@Test
	public void anSmsNamingTheAppFillsInItsCode() throws Exception {
		LoginActivity activity = open();
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// The body names the app inside 【】 brackets, and that is what lets the screen accept it
		// and copy out 482913.
		sms.putExtra("pdus", new Object[] { pdu("【" + activity.getString(R.string.app_name) + "】验证码 482913") });
		activity.sendBroadcast(sms);
		await(() -> true);
		assertEquals("482913", ((EditText) activity.findViewById(R.id.et_identifying_code)).getText().toString());

		// Clearing the field first means an empty result can only come from the second SMS being
		// ignored.
		type(activity, R.id.et_identifying_code, "");
		sms.putExtra("pdus", new Object[] { pdu("其他短信 482913") });
		activity.sendBroadcast(sms);
		await(() -> true);
		assertEquals("", ((EditText) activity.findViewById(R.id.et_identifying_code)).getText().toString());
	}

	@Test
	public void theNumberIsCheckedBeforeAnyRequest() throws Exception {
		LoginActivity activity = open();

		tap(activity.findViewById(R.id.tv_login));
		assertEquals(activity.getString(R.string.telephone_empty), ShadowToast.getTextOfLatestToast());
		// Ten digits is one short of the accepted number, so the code button reports a format
		// error.
		type(activity, R.id.et_username, "1380013800");
		tap(activity.findViewById(R.id.tv_identifying_code));
		assertEquals(activity.getString(R.string.telephone_format), ShadowToast.getTextOfLatestToast());

		type(activity, R.id.et_username, "13800138000");
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the login tap stops at a network toast, and the server must still
		// see no calls.
		shadowOf(cm).setActiveNetworkInfo(null);
		tap(activity.findViewById(R.id.tv_login));
		assertEquals(activity.getString(R.string.network_is_not_available), ShadowToast.getTextOfLatestToast());
		await(() -> true);
		assertTrue(server.calls().isEmpty());

		// "Back" leaves the login screen.
		tap(activity.findViewById(R.id.title_left));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theReplyDecidesWhereTheUserGoes() throws Exception {
		LoginActivity activity = open();
		type(activity, R.id.et_username, "13800138000");
		type(activity, R.id.et_identifying_code, "482913");
		View login = activity.findViewById(R.id.tv_login);

		// A refused code: the server's message, nobody stored, the screen stays.
		UserInfoDao.getInstance(activity).clearUserInfo();
		server.reply(LOGIN, "{\"errCode\":3,\"msg\":\"验证码错误\"}");
		tap(login);
		awaitCall(LOGIN);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
		assertNull(UserInfoDao.getInstance(activity).getUserInfo());
		assertFalse(activity.isFinishing());

		// A server failure: the screen is usable again and says so.
		server.reply(LOGIN, "{\"status\":500,\"body\":\"\"}");
		// A 500 reply with an empty body has no msg, so the toast is the screen's own failure text
		// rather than a server message.
		tap(login);
		// This waits for the second login request of this test, the one after the refused one.
		awaitCall(LOGIN, 2);
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());

		// A disabled or unregistered user is told why, stays here and is left logged out.
		server.reply(LOGIN, ok("\"uId\":\"u8\",\"isnormal\":\"1\""));
		tap(login);
		awaitCall(LOGIN);
		// isnormal 1 means a disabled account and -2 an unregistered one; both only show a toast
		// and leave nobody logged in.
		await(() -> "该用户已被禁用".equals(ShadowToast.getTextOfLatestToast()));
		server.reply(LOGIN, ok("\"uId\":\"u8\",\"isnormal\":\"-2\""));
		tap(login);
		await(() -> "该用户还没有注册".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		assertFalse(AppPreferences.getInstance(activity).isLogin());
		assertNull(UserInfoDao.getInstance(activity).getUserInfo());
		assertNull(EMClient.getInstance().getCurrentUser());

		// A user without a profile goes on to complete it.
		server.reply(LOGIN, ok("\"uId\":\"u9\",\"isnormal\":\"-1\""));
		tap(login);
		awaitCall(LOGIN);
		// isnormal -1 opens PerfectInfoActivity and, unlike 1 and -2, also stores the user.
		await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(PerfectInfoActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("u9", UserInfoDao.getInstance(activity).getUserInfo().uId);
	}

	/** A GSM SMS-DELIVER PDU from 10690000000 with a UCS-2 body. */
	private static byte[] pdu(String body) {
		// UTF-16BE gives two bytes per character, and text.length counts those bytes.
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The last header entry is the body length in bytes; the other entries are fixed.
		int[] head = { 0x00, 0x04, 0x0B, 0x81, 0x01, 0x96, 0x00, 0x00, 0x00, 0xF0, 0x00, 0x08,
				0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0x00, text.length };
		for (int b : head) {
			out.write(b);
		}
		// The body follows directly after the header.
		out.write(text, 0, text.length);
		return out.toByteArray();
	}
}
