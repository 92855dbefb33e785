/*
 * Drives the licence authentication screen and the shop authentication screen under Robolectric,
 * using the server replies and helper methods inherited from AppTestCase. open() logs in user u1
 * and sets both validation codes before building the activity, so each test picks its starting
 * state. The tests then read text and visibility through text() and shows(). Pictures reach the
 * screen as JPEG files written into the activity's cache directory and handed back as an album
 * result. Submissions are checked by reading the last body or form recorded for a path.
 */
package com.zendemex.client.personinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendemex.client.AppTestCase;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.personinfo.activity.AuthenticationActivity;
import com.zendemex.client.personinfo.activity.AuthenticationShopActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Licence authentication of a person (pictures sent for review, results pushed) and a shop's details. */
public class AuthenticationTest extends AppTestCase {

    /**
     * Path of the upload request; each submission test primes its reply first and reads back the
     * body sent here.
     */
    private static final String SUBMIT = "/app/user/updateValidate.do";

    /**
     * The codes must be set on the logged-in user before buildActivity, because setup() lays the
     * screen out from them. In these tests "-1" shows the add area, "0" hides it as under review,
     * "1" shows as passed and "2" as rejected.
     */
    private static AuthenticationActivity open(String drive, String move) {
        UserInfoBean user = login("u1");
        user.driveValidate = drive;
        user.moveValidate = move;
        // Gives a rejected licence a reason to display; statesAndRefusals expects this text under
        // tv_drive_auth for code "2".
        user.driveFail = "blurry";
        return Robolectric.buildActivity(AuthenticationActivity.class,
                new Intent(SoftApplication.getInstance(), AuthenticationActivity.class)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shows(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void drivingLicenceFromTheAlbumIsSentForReview() throws Exception {
        server.reply(SUBMIT, ok("\"driveValidate\":\"0\",\"driveImage\":\"http://127.0.0.1:1/d.jpg\""));
        AuthenticationActivity activity = open("-1", "-1");
        // The driving licence has not been submitted ("-1"), so its add area is shown.
        assertTrue(shows(activity, R.id.ll_add01));

        // iv_add01 is the driving licence slot, and position 1 of the dialog's list is the entry
        // that starts the album pick asserted next.
        tap(activity.findViewById(R.id.iv_add01));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        File picked = new File(activity.getCacheDir(), "licence.jpg");
        // An 80 by 50 JPEG on disk gives the screen a real file to decode and upload.
        ImageIO.write(new BufferedImage(80, 50, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        // Handing the file's Uri back as the album result is what makes the submit button appear.
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(shows(activity, R.id.btn_authentication));
        assertEquals(activity.getString(R.string.authentication_drive_license_text),
                text(activity, R.id.tv_drive_license_text));

        tap(activity.findViewById(R.id.btn_authentication));
        awaitCall(SUBMIT);
        String sent = server.last(SUBMIT).body;
        // The body is multipart and carries a driveImage part and the user id u1, but no moveImage
        // part, because only the driving licence was picked.
        assertTrue(sent, sent.contains("name=\"driveImage\"") && sent.contains("\"id\":\"u1\"")
                && !sent.contains("name=\"moveImage\""));
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
        // The shared user now holds the status from the reply, and the under-review text below
        // follows from it.
        assertEquals("0", SoftApplication.getInstance().getUserInfo().driveValidate);
        assertTrue(shows(activity, R.id.tv_driving_license));
        assertEquals(activity.getString(R.string.authentication_drive_license), text(activity, R.id.tv_driving_license));
        assertTrue(!shows(activity, R.id.ll_add01));
    }

    @Test
    public void reviewResultArrivesByPush() throws Exception {
        AuthenticationActivity activity = open("0", "-1");
        assertTrue(!shows(activity, R.id.ll_add01));

        Bundle extras = new Bundle();
        // Push extras in the push library's keys: opt 401 with state 2 moves the driving licence
        // to rejected, and the alert text becomes the reason shown.
        extras.putString("cn.jpush.android.EXTRA", "{\"opt\":\"401\",\"state\":\"2\"}");
        extras.putString("cn.jpush.android.ALERT", "too dark");
        activity.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED")
                .setPackage(activity.getPackageName()).putExtras(extras));
        await(() -> true);

        assertEquals("too dark", text(activity, R.id.tv_drive_auth));
        assertEquals("审核未通过", text(activity, R.id.tv_driving_license));
        assertTrue(shows(activity, R.id.ll_add01));
    }

    @Test
    public void statesAndRefusals() throws Exception {
        // Passed and rejected licences offer a new submission; a licence under review hides the bottom bar.
        AuthenticationActivity activity = open("1", "0");
        assertEquals("重新认证", text(activity, R.id.tv_drive_auth));
        assertEquals("审核通过", text(activity, R.id.tv_driving_license));
        assertTrue(!shows(activity, R.id.ll_linearlayout));
        assertEquals(activity.getString(R.string.authentication_xsz), text(activity, R.id.tv_xsz));

        // Nothing picked: nothing is sent.
        AuthenticationActivity rejected = open("2", "-1");
        assertEquals("blurry", text(rejected, R.id.tv_drive_auth));
        // Tapping submit with no picture shows authentication_empty and sends nothing, so
        // server.last stays null.
        tap(rejected.findViewById(R.id.btn_authentication));
        assertEquals(rejected.getString(R.string.authentication_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(null, server.last(SUBMIT));

        // A failed submission says so and can be sent again; a refused one shows the server's message.
        File picked = new File(rejected.getCacheDir(), "move.jpg");
        ImageIO.write(new BufferedImage(80, 50, BufferedImage.TYPE_INT_RGB), "jpg", picked);
        // iv_add02 is the moving licence slot, so the upload below carries a moveImage part.
        tap(rejected.findViewById(R.id.iv_add02));
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview)).performItemClick(null, 1, 1);
        shadowOf(rejected).receiveResult(shadowOf(rejected).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(rejected.getString(R.string.authentication_xsz_text), text(rejected, R.id.tv_drive_license_text));
        // An HTTP 500 with an empty body shows modify_fail and keeps the button visible, so the
        // same picture can be sent again.
        server.reply(SUBMIT, "{\"status\":500,\"body\":\"\"}");
        tap(rejected.findViewById(R.id.btn_authentication));
        await(() -> rejected.getString(R.string.modify_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.last(SUBMIT).body.contains("name=\"moveImage\""));
        assertTrue(shows(rejected, R.id.btn_authentication));
        // A reply with a non-zero errCode is reported by its msg text rather than the generic
        // failure.
        server.reply(SUBMIT, "{\"errCode\":2,\"msg\":\"unreadable\"}");
        tap(rejected.findViewById(R.id.btn_authentication));
        await(() -> "unreadable".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void shopAuthenticationDetailsAreShown() throws Exception {
        server.reply("/app/shop/getShopValidateInfo.do", ok("\"shopName\":\"Star 4S\",\"address\":\"1 Road\","
                + "\"telephone\":\"010-1234\",\"brief\":\"Since 1999\",\"name\":\"A4, Q5\""));
        Bundle bundle = new Bundle();
        // The shop id travels in a Bundle under the "bundle" extra and reaches the server as "id"
        // inside the info form field.
        bundle.putString("shopId", "s7");
        Activity activity = Robolectric.buildActivity(AuthenticationShopActivity.class,
                new Intent().putExtra("bundle", bundle)).setup().get();
        awaitCall("/app/shop/getShopValidateInfo.do");
        assertTrue(server.last("/app/shop/getShopValidateInfo.do").form.get("info").contains("\"id\":\"s7\""));
        assertEquals("Star 4S", text(activity, R.id.tv_4s_name));
        assertEquals("1 Road", text(activity, R.id.tv_address));
        assertEquals("A4, Q5", text(activity, R.id.tv_cars));
        // The loading view is hidden once the details are filled in.
        assertTrue(!shows(activity, R.id.loading));
    }
}
