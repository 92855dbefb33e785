/*
 * Drives the profile-completion screen under Robolectric. The screen's server is the `server` from
 * the base class, which is told what to answer and records each call. Each test reaches the screen
 * the way the app does: it fills and submits the code-login or registration form, then builds the
 * screen from the intent that form starts, so the screen gets exactly the extras a real caller
 * sends. Helpers then answer the screen's child requests. pickPhoto answers the album and crop
 * requests with real JPEG files, saveIn runs the name or invitation screen itself, and car builds
 * the brand screen's answer. The tests check the multipart upload, the field-by-field prompts,
 * failed saves and the back-key logout.
 */
package com.zendemex.client.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.dalbenor.activity.CarBrandActivity;
import com.zendemex.client.dalbenor.bean.CarModelsContentBean;
import com.zendemex.client.login.db.UserInfoDao;
import com.zendemex.client.main.MainTestCase;
import com.zendemex.client.main.activity.MainActivity;
import com.zendemex.client.welcome.activity.WelcomeActivity;

import location.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/**
 * Complete the profile: head photo, name (LoginNameActivity), sex, area, inviter's code
 * (LoginInvitationActivity) and a wanted car, uploaded together; then the chat login.
 */
public class PerfectInfoActivityTest extends MainTestCase {

	/**
	 * Paths the server is told to answer and later asked about; SAVE receives the multipart
	 * profile upload.
	 */
	private static final String SAVE = "/app/user/updateCompleteUser.do";
	private static final String LOGIN = "/app/user/getCodeLogin.do";
	private static final String REGISTER = "/app/user/updateRegister.do";

	/**
	 * Set only by openFrom, so each test must call openFromCodeLogin or openFromRegister before
	 * using it.
	 */
	private PerfectInfoActivity activity;

	/** The screen as a code login opens it for a user without a profile (isnormal -1). */
	private void openFromCodeLogin() throws Exception {
		// An isnormal of -1 is the reply after which the login screen starts profile completion,
		// as openFrom asserts; the reply is registered before the tap that sends the request.
		server.reply(LOGIN, ok("\"uId\":\"u21\",\"isnormal\":\"-1\""));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.et_username)).setText("13900139000");
		((EditText) login.findViewById(R.id.et_identifying_code)).setText("482913");
		tap(login.findViewById(R.id.tv_login));
		// awaitCall only waits for the request to arrive; openFrom separately waits for the next
		// screen, which is started once the reply is handled.
		awaitCall(LOGIN);
		openFrom(login);
	}

	/** The screen as registration opens it: the user's row is kept, with no login and no uId. */
	private void openFromRegister() throws Exception {
		server.reply(REGISTER, ok("\"uId\":\"u21\",\"isnormal\":\"-1\""));
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) register.findViewById(R.id.et_username)).setText("13900139000");
		((EditText) register.findViewById(R.id.et_identifying_code)).setText("482913");
		((EditText) register.findViewById(R.id.et_password)).setText("secret1");
		tap(register.findViewById(R.id.tv_register));
		awaitCall(REGISTER);
		openFrom(register);
	}

	/** Waits for the screen that the given one starts, which must be this one, and runs it. */
	private void openFrom(Activity from) throws Exception {
		// Polls with peek so the intent stays queued until the next line takes it with get.
		await(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent open = shadowOf(from).getNextStartedActivity();
		assertEquals(PerfectInfoActivity.class.getName(), open.getComponent().getClassName());
		// Building from the captured intent hands the new screen the same extras its real caller
		// put on it.
		activity = Robolectric.buildActivity(PerfectInfoActivity.class, open).setup().get();
	}

	/**
	 * Takes the next intent this screen started and removes it from the queue; returns null when
	 * none is left.
	 */
	private Intent next() {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Clicks a row by position in the list of the newest dialog. In the photo dialog, position 1
	 * leads to the album pick. In the sex dialog, position 1 gives 女 and is uploaded as sex 1, and
	 * position 0 gives 男.
	 */
	private static void chooseInLatestDialog(int position) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.listview);
		list.performItemClick(null, position, position);
	}

	/** Picks a photo from the album and crops it, as the album and crop screens answer. */
	private void pickPhoto() throws Exception {
		tap(activity.findViewById(R.id.nwiv_head_photo));
		chooseInLatestDialog(1);
		Intent pick = next();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A real 48x48 JPEG is written so the Uri handed back points at a readable image.
		File picked = File.createTempFile("picked", ".jpg");
		ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "jpg", picked);
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		// Answering the pick makes the screen start the crop request; the image is written to the
		// crop's EXTRA_OUTPUT path, and the crop result intent itself carries nothing.
		Intent crop = next();
		File cropped = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "jpg", cropped);
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent());
	}

	/** Runs a screen opened for a result: types the text and taps the title's save. */
	private Intent saveIn(Class<? extends Activity> screen, Intent intent, String text) {
		// Fails the test if the request opened a different screen than expected.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The child is built from the parent's own request intent, so it sees the extras the
		// parent sent; title_right is its save.
		Activity child = Robolectric.buildActivity(screen, intent).setup().get();
		((EditText) child.findViewById(R.id.et_home_search)).setText(text);
		tap(child.findViewById(R.id.title_right));
		// Saving must finish the child; the caller hands the returned result intent back to the
		// parent with receiveResult.
		assertTrue(child.isFinishing());
		return shadowOf(child).getResultIntent();
	}

	/**
	 * Builds the brand screen's answer: a CarModelsContentBean under "key" in a Bundle under
	 * "bundle". Its cartTypeId is what the upload sends as cartTypeId.
	 */
	private Intent car(String id) {
		CarModelsContentBean model = new CarModelsContentBean();
		model.cartTypeId = id;
		// With this name and model the screen shows Aurion 2.0T, as asserted in the first test.
		model.name = "Aurion ";
		model.carModel = "2.0T";
		Bundle bundle = new Bundle();
		bundle.putSerializable("key", model);
		return new Intent().putExtra("bundle", bundle);
	}

	@Test
	public void aCompletedProfileIsUploadedAndTheUserLoggedIn() throws Exception {
		// The main screen is started first so the test can later check that the save switched it
		// to the buy-car tab.
		MainActivity main = startMain();
		openFromRegister();
		// The save reply names the stored user and gives isnormal 0; it is registered before any
		// field is filled.
		server.reply(SAVE, ok("\"uId\":\"u21\",\"name\":\"Mei\",\"isnormal\":\"0\""));

		pickPhoto();
		tap(activity.findViewById(R.id.rl_nickname));
		Intent nameRequest = next();
		// The name is typed with spaces around it, and the shown and uploaded name is "Mei", so
		// the spaces are trimmed on the way.
		shadowOf(activity).receiveResult(nameRequest, Activity.RESULT_OK, saveIn(LoginNameActivity.class, nameRequest, " Mei "));
		tap(activity.findViewById(R.id.rl_code));
		Intent codeRequest = next();
		shadowOf(activity).receiveResult(codeRequest, Activity.RESULT_OK, saveIn(LoginInvitationActivity.class, codeRequest, "INV42"));
		tap(activity.findViewById(R.id.rl_sex));
		chooseInLatestDialog(1);
		tap(activity.findViewById(R.id.rl_area));
		// The area dialog's confirm view is waited for because the dialog is found only once it is
		// showing with that view; confirming without a choice gives the 北京市 北京市 asserted below.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_area) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_area).performClick();
		tap(activity.findViewById(R.id.rl_buy_car));
		Intent brand = next();
		assertEquals(CarBrandActivity.class.getName(), brand.getComponent().getClassName());
		// The brand request is answered with car "88"; brand screen itself is not run.
		shadowOf(activity).receiveResult(brand, Activity.RESULT_OK, car("88"));

		assertEquals("Mei", ((TextView) activity.findViewById(R.id.et_nickname)).getText().toString());
		assertEquals("INV42", ((TextView) activity.findViewById(R.id.et_invite_code)).getText().toString());
		assertEquals("女", ((TextView) activity.findViewById(R.id.tv_sex)).getText().toString());
		assertEquals("北京市 北京市", ((TextView) activity.findViewById(R.id.tv_area)).getText().toString());
		assertEquals("Aurion 2.0T", ((TextView) activity.findViewById(R.id.tv_car_name)).getText().toString());

		tap(activity.findViewById(R.id.tv_confirm));
		awaitCall(SAVE);
		// The screen finishes only after a successful save, so waiting for that ensures the upload
		// body is complete before it is read.
		await(activity::isFinishing);
		String body = server.last(SAVE).body;
		// The body is multipart: the JSON of the part named info is cut from its first '{' to the
		// first '}' after it, which relies on that JSON having no nested object.
		int at = body.indexOf('{', body.indexOf("name=\"info\""));
		JSONObject info = JSON.parseObject(body.substring(at, body.indexOf('}', at) + 1));
		assertEquals("u21", info.getString("id"));
		assertEquals("Mei", info.getString("name"));
		// Sex is uploaded as "1" for the dialog's position 1, shown as 女.
		assertEquals("1", info.getString("sex"));
		assertEquals("北京市 北京市", info.getString("city"));
		assertEquals("INV42", info.getString("inviteCode"));
		assertEquals("88", info.getString("cartTypeId"));
		// The cropped photo goes in its own part named photo, sent as a file.
		assertTrue(body.contains("name=\"photo\"; filename="));

		// After the save, the reply's user is stored, the app counts as logged in, the chat
		// client's current user is u21, and the main screen is on the buy-car tab.
		assertEquals("Mei", UserInfoDao.getInstance(activity).getUserInfo().name);
		assertTrue(AppPreferences.getInstance(activity).isLogin());
		assertEquals("u21", EMClient.getInstance().getCurrentUser());
		assertTrue(((RadioButton) main.findViewById(R.id.radio_buycar)).isChecked());

		// The next start syncs this user.
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		awaitCall(LOGIN);
		// The info form field of the login request is JSON whose uId must be the saved user's.
		assertEquals("u21", JSON.parseObject(server.last(LOGIN).form.get("info")).getString("uId"));
	}

	@Test
	public void eachMissingFieldIsAskedForInTurn() throws Exception {
		// Each confirm tap with a field missing shows one prompt, in the order photo, nickname,
		// sex, city, wanted car; filling the field just asked for moves the prompt on.
		openFromCodeLogin();
		tap(activity.findViewById(R.id.tv_confirm));
		assertEquals("请上传头像", ShadowToast.getTextOfLatestToast());

		pickPhoto();
		tap(activity.findViewById(R.id.tv_confirm));
		assertEquals("请填写昵称", ShadowToast.getTextOfLatestToast());
		tap(activity.findViewById(R.id.rl_nickname));
		// The name request is answered directly with a name extra instead of running the name
		// screen as saveIn does.
		shadowOf(activity).receiveResult(next(), Activity.RESULT_OK, new Intent().putExtra("name", "Mei"));
		tap(activity.findViewById(R.id.tv_confirm));
		assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
		tap(activity.findViewById(R.id.rl_sex));
		chooseInLatestDialog(0);
		assertEquals("男", ((TextView) activity.findViewById(R.id.tv_sex)).getText().toString());
		tap(activity.findViewById(R.id.tv_confirm));
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
		((TextView) activity.findViewById(R.id.tv_area)).setText("北京市 北京市");
		tap(activity.findViewById(R.id.tv_confirm));
		assertEquals("请添加一辆想买的车", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility()); // shown before a save is sent
		// last returns null for a path never called, so no save was sent for any of the prompts.
		assertNull(server.last(SAVE));
	}

	@Test
	public void aRefusedOrFailedUploadIsShownAndTheScreenStays() throws Exception {
		// Fills every required field; area and sex are set straight on their views, which the
		// checks accept.
		openFromCodeLogin();
		pickPhoto();
		((TextView) activity.findViewById(R.id.tv_area)).setText("北京市 北京市");
		((TextView) activity.findViewById(R.id.tv_sex)).setText("男");
		tap(activity.findViewById(R.id.rl_nickname));
		shadowOf(activity).receiveResult(next(), Activity.RESULT_OK, new Intent().putExtra("name", "Mei"));
		tap(activity.findViewById(R.id.rl_buy_car));
		shadowOf(activity).receiveResult(next(), Activity.RESULT_OK, car("88"));

		// A non-zero errCode with a msg: the msg is shown as the toast and the loading view is
		// hidden again.
		server.reply(SAVE, "{\"errCode\":5,\"msg\":\"昵称已被占用\"}");
		tap(activity.findViewById(R.id.tv_confirm));
		awaitCall(SAVE);
		await(() -> "昵称已被占用".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());

		// This reply answers with HTTP status 500; the screen shows modify_fail, hides the loading
		// view and stays open for another try.
		server.reply(SAVE, "{\"status\":500,\"body\":\"down\"}");
		tap(activity.findViewById(R.id.tv_confirm));
		await(() -> activity.getString(R.string.modify_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void backAsksFirstAndConfirmingLogsTheUserOut() throws Exception {
		openFromCodeLogin();

		// Back, sent as a key-down only, opens a confirm dialog instead of leaving.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("请先完善资料", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
		assertFalse(activity.isFinishing());

		// dialog_button02 confirms: the screen finishes, and the login flag, the stored user and
		// SoftApplication.userInfo are all cleared.
		dialog.findViewById(R.id.dialog_button02).performClick();
		assertTrue(activity.isFinishing());
		assertFalse(AppPreferences.getInstance(activity).isLogin());
		assertNull(UserInfoDao.getInstance(activity).getUserInfo());
		assertNull(SoftApplication.userInfo);
	}
}
