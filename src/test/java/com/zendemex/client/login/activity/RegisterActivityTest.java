/*
 * Drives the registration screen against the base class's server: asking for an SMS code,
 * submitting the form, and a new user moving on to profile completion. The form checks run in a
 * fixed order, and no request is sent while one of them fails. A refused registration stores
 * nothing, starts no screen and keeps the form open.
 */
package com.zendemex.client.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.AppTestCase;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.login.db.UserInfoDao;
import com.zendemex.client.util.Md5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Register with an SMS code; a new user goes on to complete the profile. */
public class RegisterActivityTest extends AppTestCase {

	/**
	 * Server paths for the SMS code request and for registration.
	 */
	private static final String CODE = "/app/user/getRegisterCode.do";
	private static final String REGISTER = "/app/user/updateRegister.do";

	private RegisterActivity activity;

	/**
	 * Builds the screen with an explicit intent from the application, as a caller would.
	 */
	private void open() {
		SoftApplication app = SoftApplication.getInstance();
		activity = Robolectric.buildActivity(RegisterActivity.class, new Intent(app, RegisterActivity.class)).setup().get();
	}

	/**
	 * Sets all three fields on each call, so each case starts from exactly its own values.
	 */
	private void fill(String phone, String code, String password) {
		((EditText) activity.findViewById(R.id.et_username)).setText(phone);
		((EditText) activity.findViewById(R.id.et_identifying_code)).setText(code);
		((EditText) activity.findViewById(R.id.et_password)).setText(password);
	}

	@Test
	public void registeringANewUserOpensProfileCompletion() throws Exception {
		server.reply(CODE, "{\"errCode\":0,\"msg\":\"验证码已发送\"}");
		server.reply(REGISTER, ok("\"uId\":\"u21\",\"telephone\":\"13900139000\",\"isnormal\":\"-1\""));
		open();

		// Only the phone is needed to ask for a code; the code and password are left empty.
		fill("13900139000", "", "");
		tap(activity.findViewById(R.id.tv_identifying_code));
		awaitCall(CODE);
		// The phone is sent in the info form field as JSON under telephone.
		assertEquals("13900139000", JSON.parseObject(server.last(CODE).form.get("info")).getString("telephone"));
		assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());

		fill("13900139000", "482913", "secret1");
		tap(activity.findViewById(R.id.tv_register));
		awaitCall(REGISTER);
		JSONObject info = JSON.parseObject(server.last(REGISTER).form.get("info"));
		assertEquals("482913", info.getString("registerCode"));
		// The password is sent hashed with Md5Util.md5 rather than as typed.
		assertEquals(Md5Util.md5("secret1"), info.getString("password"));
		// The reply's user, u21, is stored before profile completion is started.
		assertEquals("u21", UserInfoDao.getInstance(activity).getUserInfo().uId);
		assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
		assertEquals(PerfectInfoActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theFormIsCheckedInOrderBeforeAnyRequest() throws Exception {
		open();
		// Each row holds a phone, a code, a password and the expected toast. Each row breaks only
		// the check it targets and passes every earlier check, so the checks run in this order:
		// empty phone, phone format, empty code, empty password, then minimum length, which five
		// characters fail.
		String[][] cases = {
				{ "", "1", "secret1", activity.getString(R.string.telephone_empty) },
				{ "2390013900", "1", "secret1", activity.getString(R.string.telephone_format) },
				{ "13900139000", "", "secret1", activity.getString(R.string.identifying_code_empty) },
				{ "13900139000", "1", "", activity.getString(R.string.password_empty) },
				{ "13900139000", "1", "12345", activity.getString(R.string.min_password) } };
		for (String[] c : cases) {
			fill(c[0], c[1], c[2]);
			tap(activity.findViewById(R.id.tv_register));
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		await(() -> true);
		// No request of any kind reached the server for any of the five cases.
		assertTrue(server.calls().isEmpty());
	}

	@Test
	public void aRefusedRegistrationShowsTheServersMessage() throws Exception {
		open();
		// The stored user is cleared first, so the null check below shows that the refused reply
		// stored nothing.
		UserInfoDao.getInstance(activity).clearUserInfo();
		// errCode 2 with a msg: the screen shows that msg as its toast.
		server.reply(REGISTER, "{\"errCode\":2,\"msg\":\"该手机号已注册\"}");
		fill("13900139000", "482913", "secret1");
		tap(activity.findViewById(R.id.tv_register));
		awaitCall(REGISTER);
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
		assertNull(UserInfoDao.getInstance(activity).getUserInfo());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}
}
