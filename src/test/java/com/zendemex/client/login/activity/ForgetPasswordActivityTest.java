/*
 * Drives the password-recovery screen under Robolectric against the inherited server, which
 * answers with canned replies. Each test registers replies for the code and reset endpoints, opens
 * the activity, fills its four fields and taps its buttons. Assertions read the JSON sent in each
 * request's info form field, the latest toast, and whether the activity is finishing. The tests
 * cover the success path, client-side checks that send no request, and server refusals that leave
 * the screen open.
 */
package com.zendemex.client.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.AppTestCase;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.util.Md5Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Forgotten password: an SMS code for the number, then the new password twice. */
public class ForgetPasswordActivityTest extends AppTestCase {

	private static final String CODE = "/app/user/getFindCode.do";
	private static final String RESET = "/app/user/updateFindPassword.do";

	/**
	 * Set by open(), which each test calls before using the helpers below.
	 */
	private ForgetPasswordActivity activity;

	private void open() {
		SoftApplication app = SoftApplication.getInstance();
		activity = Robolectric.buildActivity(ForgetPasswordActivity.class,
				new Intent(app, ForgetPasswordActivity.class)).setup().get();
	}

	/**
	 * Overwrites all four fields on every call, so a later call replaces earlier input rather than
	 * adding to it.
	 */
	private void fill(String phone, String code, String password, String again) {
		((EditText) activity.findViewById(R.id.et_username)).setText(phone);
		((EditText) activity.findViewById(R.id.et_identifying_code)).setText(code);
		((EditText) activity.findViewById(R.id.et_password)).setText(password);
		((EditText) activity.findViewById(R.id.et_confirm_password)).setText(again);
	}

	@Test
	public void aNewPasswordIsSetWithTheSmsCode() throws Exception {
		server.reply(CODE, "{\"errCode\":0,\"msg\":\"验证码已发送\"}");
		server.reply(RESET, "{\"errCode\":0,\"msg\":\"密码已重置\"}");
		open();

		// Only the number matters for the code request, so the other fields are left empty.
		fill("13800138000", "", "", "");
		tap(activity.findViewById(R.id.tv_identifying_code));
		awaitCall(CODE);
		assertEquals("13800138000", JSON.parseObject(server.last(CODE).form.get("info")).getString("telephone"));
		assertFalse(activity.findViewById(R.id.tv_identifying_code).isClickable());

		fill("13800138000", "482913", "secret1", "secret1");
		tap(activity.findViewById(R.id.tv_confirm));
		awaitCall(RESET);
		JSONObject info = JSON.parseObject(server.last(RESET).form.get("info"));
		assertEquals("482913", info.getString("findCode"));
		// The password is sent as its MD5 hash, so the test compares against Md5Util rather than
		// the plain text.
		assertEquals(Md5Util.md5("secret1"), info.getString("password"));
		assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theFormIsCheckedInOrderBeforeAnyRequest() throws Exception {
		open();
		// Each row holds phone, code, password, confirmation and the expected toast. In every row
		// only one field is wrong, so the rows follow the order in which the screen checks its
		// fields. Five characters triggers min_password, while the seven of secret1 passes.
		String[][] cases = {
				{ "", "1", "secret1", "secret1", activity.getString(R.string.telephone_empty) },
				{ "12345", "1", "secret1", "secret1", activity.getString(R.string.telephone_format) },
				{ "13800138000", "", "secret1", "secret1", activity.getString(R.string.identifying_code_empty) },
				{ "13800138000", "1", "", "", activity.getString(R.string.password_empty) },
				{ "13800138000", "1", "12345", "12345", activity.getString(R.string.min_password) },
				{ "13800138000", "1", "secret1", "secret2", activity.getString(R.string.difference_password) } };
		for (String[] c : cases) {
			fill(c[0], c[1], c[2], c[3]);
			tap(activity.findViewById(R.id.tv_confirm));
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		await(() -> true);
		// None of the invalid rows may reach the server.
		assertTrue(server.calls().isEmpty());
	}

	@Test
	public void refusalsShowTheServersMessageAndKeepTheScreen() throws Exception {
		server.reply(CODE, "{\"errCode\":4,\"msg\":\"该手机号未注册\"}");
		server.reply(RESET, "{\"errCode\":3,\"msg\":\"验证码错误\"}");
		open();

		fill("13800138000", "", "", "");
		tap(activity.findViewById(R.id.tv_identifying_code));
		awaitCall(CODE);
		assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
		// After a refused code request the button stays clickable, unlike on the success path.
		assertTrue(activity.findViewById(R.id.tv_identifying_code).isClickable());

		fill("13800138000", "000000", "secret1", "secret1");
		tap(activity.findViewById(R.id.tv_confirm));
		awaitCall(RESET);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
