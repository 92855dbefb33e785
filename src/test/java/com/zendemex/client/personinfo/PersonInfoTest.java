/*
 * Exercises the personal info screen and its edit screens. Each row opens either an edit activity
 * for a result or a choice dialog. Any change is sent to the save path and, on success, written to
 * both the stored user in UserInfoDao and the application's user. user() logs in u1 with known
 * values so the first rendering can be checked, and open() builds the screen afterwards. Edit
 * screens are built by hand from the intent the info screen started, and their result code and
 * intent are fed back through receiveResult.
 */
package com.zendemex.client.personinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zendemex.client.AppTestCase;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.login.db.UserInfoDao;
import com.zendemex.client.personinfo.activity.HobbyActivity;
import com.zendemex.client.personinfo.activity.NickNameActivity;
import com.zendemex.client.personinfo.activity.PersonInfoActivity;
import com.zendemex.client.personinfo.activity.PersonalitySignActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** The personal info screen (opened from the mine tab) and the edit screens it opens for a result. */
public class PersonInfoTest extends AppTestCase {

    /**
     * Every change on the info screen goes through this one path, so a test that saves twice waits
     * for the call count before reading the last body.
     */
    private static final String SAVE = "/app/user/updateUser.do";

    /**
     * Sex code "0" and driveAge "2" render as 男 and 2年, which the first test checks.
     */
    private static UserInfoBean user() {
        UserInfoBean user = login("u1");
        user.name = "Tom";
        user.sex = "0";
        user.city = "北京";
        user.driveAge = "2";
        user.hobby = "running";
        user.sign = "hello";
        return user;
    }

    /**
     * Shows the user logged in by user(), so user() has to run first.
     */
    private static PersonInfoActivity open() {
        return Robolectric.buildActivity(PersonInfoActivity.class,
                new Intent(SoftApplication.getInstance(), PersonInfoActivity.class)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void newNicknameIsSavedToTheServerAndTheStoredUser() throws Exception {
        user();
        // The reply carries the whole user, and the stored name Jerry checked later comes from it.
        server.reply(SAVE, ok("\"name\":\"Jerry\",\"sex\":\"0\",\"city\":\"北京\",\"driveAge\":\"2\","
                + "\"hobby\":\"running\",\"sign\":\"hello\",\"photo\":\"p.jpg\",\"bigphoto\":\"pb.jpg\""));
        PersonInfoActivity info = open();
        assertEquals("Tom", text(info, R.id.tv_nickname));
        assertEquals("男", text(info, R.id.tv_sex));
        assertEquals("2年", text(info, R.id.tv_year_limit));

        tap(info.findViewById(R.id.rl_nickname));
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        // Nickname edits use request code 1000; hobby edits use 1001.
        assertEquals(1000, started.requestCode);
        NickNameActivity nick = Robolectric.buildActivity(NickNameActivity.class, started.intent).setup().get();
        EditText edit = (EditText) nick.findViewById(R.id.et_edittext);
        assertEquals("Tom", edit.getText().toString());
        // Surrounding spaces are trimmed, so " Jerry " comes back as Jerry.
        edit.setText(" Jerry ");
        tap(nick.findViewById(R.id.title_right));
        assertTrue(nick.isFinishing());
        // Feeding the nickname screen's result back by hand is what starts the save.
        shadowOf(info).receiveResult(started.intent, shadowOf(nick).getResultCode(), shadowOf(nick).getResultIntent());

        assertEquals("Jerry", text(info, R.id.tv_nickname));
        awaitCall(SAVE);
        String sent = server.last(SAVE).body;
        // The save sends every field of the user, not only the changed one, so the unchanged sex
        // and driveAge go along with the new name.
        assertTrue(sent, sent.contains("\"name\":\"Jerry\"") && sent.contains("\"sex\":\"0\"")
                && sent.contains("\"driveAge\":\"2\"") && sent.contains("\"id\":\"u1\""));
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
        assertEquals("Jerry", UserInfoDao.getInstance(info).getUserInfo().name);
        assertEquals("Jerry", SoftApplication.getInstance().getUserInfo().name);
    }

    @Test
    public void avatarFromTheAlbumIsCroppedAndUploaded() throws Exception {
        user();
        server.reply(SAVE, ok("\"name\":\"Tom\",\"photo\":\"new.jpg\",\"bigphoto\":\"newbig.jpg\""));
        PersonInfoActivity info = open();

        tap(info.findViewById(R.id.rl_head_photo));
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Position 1 is the album entry, as the ACTION_PICK check shows.
        choices.performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());

        File picked = new File(info.getCacheDir(), "picked.jpg");
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // After the album pick, the screen starts a crop on the picked file's Uri and names the
        // output path in EXTRA_OUTPUT.
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(Uri.fromFile(picked), crop.intent.getData());
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The crop app is played by the test: it writes a 48 by 48 JPEG at the requested path and
        // returns RESULT_OK with an empty intent. The screen therefore has to read the picture
        // from that path rather than from the returned data.
        ImageIO.write(new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB), "jpg", cropped);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        awaitCall(SAVE);
        String sent = server.last(SAVE).body;
        // The cropped file is uploaded as a multipart part named photo under its own file name.
        assertTrue(sent, sent.contains("name=\"photo\"; filename=\"" + cropped.getName() + "\""));
        // bigphoto is taken from the save reply and stored.
        assertEquals("newbig.jpg", UserInfoDao.getInstance(info).getUserInfo().bigphoto);
    }

    @Test
    public void hobbyAndSignatureScreensHandBackWhatWasTyped() throws Exception {
        user();
        // A minimal reply is enough for the hobby and signature saves.
        server.reply(SAVE, ok("\"name\":\"Tom\""));
        PersonInfoActivity info = open();

        tap(info.findViewById(R.id.rl_hobby));
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(1001, started.requestCode);
        HobbyActivity hobby = Robolectric.buildActivity(HobbyActivity.class, started.intent).setup().get();
        assertEquals("running", ((EditText) hobby.findViewById(R.id.et_edittext)).getText().toString());
        ((EditText) hobby.findViewById(R.id.et_edittext)).setText("golf");
        tap(hobby.findViewById(R.id.title_right));
        assertEquals(Activity.RESULT_OK, shadowOf(hobby).getResultCode());
        shadowOf(info).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(hobby).getResultIntent());
        assertEquals("golf", text(info, R.id.tv_hobby));
        awaitCall(SAVE);
        assertTrue(server.last(SAVE).body.contains("\"hobby\":\"golf\""));

        tap(info.findViewById(R.id.rl_personality_sign));
        started = shadowOf(info).getNextStartedActivityForResult();
        PersonalitySignActivity sign = Robolectric.buildActivity(PersonalitySignActivity.class, started.intent)
                .setup().get();
        // The counter shows how many of 100 characters are left: hello has 5, giving 95, and "new
        // words" has 9, giving 91.
        assertEquals("95", text(sign, R.id.tv_num));
        ((EditText) sign.findViewById(R.id.et_edittext)).setText("new words");
        assertEquals("91", text(sign, R.id.tv_num));
        tap(sign.findViewById(R.id.title_right));
        shadowOf(info).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(sign).getResultIntent());
        assertEquals("new words", text(info, R.id.tv_personality_sign));
        // The hobby and signature saves make two calls in all. Waiting for the second keeps
        // server.last from returning the hobby request.
        await(() -> server.calls().size() == 2);
        awaitCall(SAVE);
        assertTrue(server.last(SAVE).body.contains("\"sign\":\"new words\""));
    }

    @Test
    public void editRules() throws Exception {
        user();
        PersonInfoActivity info = open();

        // A signature near the 100-character limit turns the counter red.
        tap(info.findViewById(R.id.rl_personality_sign));
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        PersonalitySignActivity sign = Robolectric.buildActivity(PersonalitySignActivity.class, started.intent)
                .setup().get();
        TextView counter = (TextView) sign.findViewById(R.id.tv_num);
        int before = counter.getCurrentTextColor();
        ((EditText) sign.findViewById(R.id.et_edittext)).setText(new String(new char[92]).replace('\0', 'a'));
        // 92 characters leave 8, close enough to the limit to change the counter's colour.
        assertEquals("8", counter.getText().toString());
        assertTrue(counter.getCurrentTextColor() != before);

        // Cancelling an edit asks first, then closes without a result.
        tap(sign.findViewById(R.id.title_left));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(sign.getString(R.string.cancel_text_title),
                ((TextView) ask.findViewById(R.id.dialog_content)).getText().toString());
        // dialog_button01 confirms the cancel; the screen finishes with RESULT_CANCELED and sends
        // nothing.
        tap(ask.findViewById(R.id.dialog_button01));
        assertTrue(sign.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(sign).getResultCode());

        // Sex and driving years are chosen from lists and sent as their codes.
        server.reply(SAVE, ok("\"name\":\"Tom\""));
        // List position 1 is code 1, shown as 女.
        tap(info.findViewById(R.id.rl_sex));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 1, 1);
        assertEquals("女", text(info, R.id.tv_sex));
        awaitCall(SAVE);
        assertTrue(server.last(SAVE).body.contains("\"sex\":\"1\""));
        // In the years list the position is sent as the code, so position 6 gives driveAge "6".
        tap(info.findViewById(R.id.rl_year_limit));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 6, 6);
        // The cancelled signature sent nothing, so the sex and years saves are the only two calls.
        await(() -> server.calls().size() == 2);
        awaitCall(SAVE);
        assertTrue(server.last(SAVE).body.contains("\"driveAge\":\"6\""));

        // A refused save shows the server's message and keeps the stored user; a failed one says so.
        server.reply(SAVE, "{\"errCode\":1,\"msg\":\"name taken\"}");
        tap(info.findViewById(R.id.rl_nickname));
        // The result is handed back directly with the nickname extra, without building the edit
        // screen.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("nickname", "Max"));
        await(() -> "name taken".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Tom", UserInfoDao.getInstance(info).getUserInfo().name);
        // A 500 reply counts as a failure rather than a refusal and shows the generic modify_fail
        // text.
        server.reply(SAVE, "{\"status\":500,\"body\":\"\"}");
        tap(info.findViewById(R.id.rl_hobby));
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("hobby", "chess"));
        await(() -> info.getString(R.string.modify_fail).equals(ShadowToast.getTextOfLatestToast()));
    }
}
