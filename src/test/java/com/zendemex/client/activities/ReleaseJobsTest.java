/*
 * Drives the event-release flow against a stub server and checks what the upload request carries.
 * The release form is filled in the order a user would: a preset title, a time from a wheel popup,
 * a destination from the map screen, the limit and car choices from dialogs, and a description
 * screen. The helpers pickTime, pickPlace, pickCar and pick answer the popup, the map and brand
 * screens and the dialog lists. The map and brand screens are answered by handing results back
 * through the shadow's receiveResult, without building those screens. The static
 * SelectedImages.selected list is read by the description, album and release screens and written
 * by two of the tests, so clearSelection empties it after each test. The second test walks the
 * description screen and the album picker over a fake media store, Pictures; the third checks the
 * order of the form's validation toasts and two failing server replies.
 */
package com.zendemex.client.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.zendemex.client.R;
import com.zendemex.client.activities.activity.ActivityDescriptionActivity;
import com.zendemex.client.activities.activity.MyActivityActivity;
import com.zendemex.client.activities.activity.ReleaseActivity;
import com.zendemex.client.dalbenor.activity.CarBrandActivity;
import com.zendemex.client.dalbenor.bean.CarModelsContentBean;
import com.zendemex.client.wheelview.WheelView;
import com.zendemex.client.widget.albumSelection.activity.AlbumActivity;
import com.zendemex.client.widget.albumSelection.util.ImageItem;
import com.zendemex.client.widget.albumSelection.util.SelectedImages;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Releasing an event: the form, its description screen and the album picker with its limit. */
public class ReleaseJobsTest extends ActivitiesTestCase {

    /**
     * Path of the release request; each test queues its reply on it before tapping upload and
     * reads the sent body back from it.
     */
    static final String RELEASE = "/app/activity/insertActivity.do";

    /**
     * SelectedImages.selected is static, and both the album test and the validation test add to
     * it, so picks left over from one test would reach the next screen built in another test.
     */
    @After
    public void clearSelection() {
        SelectedImages.selected.clear();
    }

    /**
     * One pass that sets every field and then checks that the body sends each value as a quoted
     * string pair, followed by the success toast and the jump to My Events.
     */
    @Test
    public void releaseSendsTheFilledFormAndOpensMyEvents() throws Exception {
        login("u1");
        ReleaseActivity release = Robolectric.buildActivity(ReleaseActivity.class).setup().get();
        // Tapping the outing tag writes its preset text into the title field, and the same text is
        // later expected as the body's title.
        tap(release.findViewById(R.id.tv_jiaoyou));
        assertEquals("去郊游", text(release, R.id.et_active_title));

        // The picked time depends on the clock, so only its yyyy-MM-dd HH:mm shape is checked; the
        // value read here is reused as the expected activityTime.
        pickTime(release);
        String time = text(release, R.id.tv_time);
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        // The map result carries address "1 Lake Rd " and name "Lake", and both the destination
        // and the gathering-place labels show them joined as "1 Lake Rd Lake", the trailing space
        // in the address being the only separator.
        pickPlace(release);
        assertEquals("1 Lake Rd Lake", text(release, R.id.tv_mudidi));
        assertEquals("1 Lake Rd Lake", text(release, R.id.tv_jihedi));

        // Row 1 of the limit dialog sets the label checked next and makes the body carry isLimit
        // "1".
        tap(release.findViewById(R.id.rl_duixiang));
        pick(ShadowDialog.getLatestDialog().findViewById(R.id.listview), 1);
        assertEquals("限女生", text(release, R.id.tv_duixiang));
        // Row 1 of the car dialog starts the brand screen for a result, and the car label takes
        // that row's text only after pickCar answers it; the body then carries carState "1".
        tap(release.findViewById(R.id.rl_selectcar));
        pick(ShadowDialog.getLatestDialog().findViewById(R.id.listview), 1);
        pickCar(release);
        assertEquals("我提供车", text(release, R.id.tv_selectcar));
        ((EditText) release.findViewById(R.id.tv_minge)).setText("3");

        // The description row starts ActivityDescriptionActivity for a result, and the test builds
        // that screen from the very intent it was started with, so the two screens exchange data
        // only through intents.
        tap(release.findViewById(R.id.rl_shuoming));
        ShadowActivity.IntentForResult describe = shadowOf(release).getNextStartedActivityForResult();
        assertEquals(ActivityDescriptionActivity.class.getName(), describe.intent.getComponent().getClassName());
        ActivityDescriptionActivity description = Robolectric
                .buildActivity(ActivityDescriptionActivity.class, describe.intent).setup().get();
        ((EditText) description.findViewById(R.id.et_shuomimg)).setText(" Bring snacks ");
        // The title's right button saves and finishes. The text typed with spaces around it comes
        // back trimmed, as the label check below shows.
        tap(description.findViewById(R.id.title_right));
        assertTrue(description.isFinishing());
        // Passes the description screen's result intent to the release form as its
        // onActivityResult would receive it.
        shadowOf(release).receiveResult(describe.intent, Activity.RESULT_OK,
                shadowOf(description).getResultIntent());
        assertEquals("Bring snacks", text(release, R.id.tv_shuoming));

        // The reply is queued before the tap because tapping upload is what sends the request.
        server.reply(RELEASE, "{\"errCode\":0,\"msg\":\"Released\"}");
        tap(release.findViewById(R.id.bt_upload));
        awaitCall(RELEASE);
        String body = server.last(RELEASE).body;
        // Each field is matched as a quoted JSON pair anywhere in the body, so field order and
        // extra fields do not matter. cartTypeName is carModel "Audi " joined to name "A4", and
        // costState "0" is expected although the form left that choice untouched.
        for (String field : new String[] {"\"uId\":\"u1\"", "\"title\":\"去郊游\"", "\"activityTime\":\"" + time + "\"",
                "\"destination\":\"1 Lake Rd Lake\"", "\"peoplenum\":\"3\"", "\"isLimit\":\"1\"", "\"carState\":\"1\"",
                "\"cartTypeId\":\"t9\"", "\"cartTypeName\":\"Audi A4\"",
                "\"costState\":\"0\"", "\"content\":\"Bring snacks\""}) {
            assertTrue(field + " in " + body, body.contains(field));
        }
        // With errCode 0 the reply's msg is toasted, the My Events screen is started and the form
        // finishes.
        assertEquals("Released", ShadowToast.getTextOfLatestToast());
        assertEquals(MyActivityActivity.class.getName(),
                shadowOf(release).getNextStartedActivity().getComponent().getClassName());
        assertTrue(release.isFinishing());
    }

    /**
     * Opens the description screen with old text, fills the album up to its nine-picture limit,
     * and saves without cropping.
     */
    @Test
    public void descriptionKeepsItsTextAndTheAlbumStopsAtNinePictures() throws Exception {
        // Registers Pictures with ten images under the media-store authority, one more than the
        // album lets the user pick.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Pictures(10));
        // The screen reads its starting text from "content" in the bundle nested under "bundle",
        // the same nesting the other screens use.
        Bundle given = new Bundle();
        given.putString("content", "Old text");
        Intent intent = new Intent().putExtra("bundle", given);
        ActivityController<ActivityDescriptionActivity> screen = Robolectric
                .buildActivity(ActivityDescriptionActivity.class, intent).setup();
        ActivityDescriptionActivity description = screen.get();
        assertEquals("Old text", text(description, R.id.et_shuomimg));

        GridView grid = (GridView) description.findViewById(R.id.gv_image);
        // Cell 0 of the empty image grid is the add cell; it opens a dialog whose row 1 starts the
        // album screen.
        grid.performItemClick(row(grid, 0), 0, 0);
        pick(ShadowDialog.getLatestDialog().findViewById(R.id.listview), 1);
        Intent albumIntent = shadowOf(description).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), albumIntent.getComponent().getClassName());

        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIntent).setup().get();
        GridView pictures = (GridView) album.findViewById(R.id.myGrid);
        // Tapping all ten toggles selects the first nine and refuses the tenth, which leaves nine
        // in the shared list, a limit toast and "(9/9)" after the save text.
        for (int i = 0; i < 10; i++) {
            tap(row(pictures, i).findViewById(R.id.toggle_button));
        }
        assertEquals(9, SelectedImages.selected.size());
        assertEquals(album.getString(R.string.only_choose_num), ShadowToast.getTextOfLatestToast());
        assertEquals(album.getString(R.string.save) + "(9/9)", text(album, R.id.ok_button));
        tap(album.findViewById(R.id.ok_button));
        assertTrue(album.isFinishing());

        // The nine picks show without an add cell; saving drops the uncropped ones after a confirm.
        screen.pause().resume();
        // The grid is read only after layout, so its adapter reflects the nine picks that came
        // back into the shared list.
        laidOut(description);
        assertEquals(9, grid.getAdapter().getCount());
        // Saving with uncropped pictures asks for confirmation first, so the screen must still be
        // open here.
        tap(description.findViewById(R.id.title_right));
        assertFalse(description.isFinishing());
        // The dialog's second button confirms. That empties the shared selection, finishes the
        // screen and returns the untouched old text under "shuoming".
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button02));
        assertTrue(SelectedImages.selected.isEmpty());
        assertTrue(description.isFinishing());
        assertEquals("Old text", shadowOf(description).getResultIntent().getStringExtra("shuoming"));
    }

    /**
     * Taps upload after each fix to show that the checks run in a fixed order: title, time,
     * destination, quota, car, then cropping. Each failing check ends in its own toast.
     */
    @Test
    public void releaseChecksEachFieldBeforeSending() throws Exception {
        login("u1");
        ActivityController<ReleaseActivity> screen = Robolectric.buildActivity(ReleaseActivity.class).setup();
        ReleaseActivity release = screen.get();
        tap(release.findViewById(R.id.bt_upload));
        assertEquals("请先输入活动主题", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.et_active_title)).setText("Ride");
        tap(release.findViewById(R.id.bt_upload));
        assertEquals("请先选择活动时间", ShadowToast.getTextOfLatestToast());
        tap(release.findViewById(R.id.rl_time)); // the picker starts a day ahead, a time it takes
        // The time picker is a popup window rather than a dialog, so its content view is taken
        // from the application shadow's latest popup.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String start = ((TextView) picker.findViewById(R.id.tv_time)).getText().toString();
        tap(picker.findViewById(R.id.tv_confirm));
        assertEquals(start, text(release, R.id.tv_time));
        tap(release.findViewById(R.id.rl_time)); // a year back is too early
        picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) picker.findViewById(R.id.wheelview_year)).setCurrentItem(99);
        tap(picker.findViewById(R.id.tv_confirm));
        assertEquals("最早只能选择24小时之后的活动时间", ShadowToast.getTextOfLatestToast());

        pickTime(release);
        tap(release.findViewById(R.id.bt_upload));
        assertEquals("请先选择活动目的地", ShadowToast.getTextOfLatestToast());
        pickPlace(release);
        ((EditText) release.findViewById(R.id.tv_minge)).setText("0");
        // A quota of "0" is refused because at least one person is needed; "2" passes on to the
        // car check.
        tap(release.findViewById(R.id.bt_upload));
        assertEquals("请先选择活动名额(至少1人)", ShadowToast.getTextOfLatestToast());
        ((EditText) release.findViewById(R.id.tv_minge)).setText("2");
        tap(release.findViewById(R.id.bt_upload));
        assertEquals("请选择车辆", ShadowToast.getTextOfLatestToast());
        // 无所谓 outlives a trip to another screen, and sends no car picked before it
        tap(release.findViewById(R.id.rl_selectcar));
        pick(ShadowDialog.getLatestDialog().findViewById(R.id.listview), 2);
        screen.pause().resume();
        assertEquals("无所谓,有车就行", text(release, R.id.tv_selectcar));
        // A car is picked through row 1, then row 2 is chosen again, so a car picked before row 2
        // is still on record when the body is sent.
        tap(release.findViewById(R.id.rl_selectcar));
        pick(ShadowDialog.getLatestDialog().findViewById(R.id.listview), 1);
        pickCar(release);
        tap(release.findViewById(R.id.rl_selectcar));
        pick(ShadowDialog.getLatestDialog().findViewById(R.id.listview), 2);
        // A selected image with only a path counts as uncropped and blocks the upload; the list is
        // emptied afterwards so the next tap can get through.
        ImageItem uncropped = new ImageItem();
        uncropped.imagePath = "/sdcard/a.png";
        SelectedImages.selected.add(uncropped);
        tap(release.findViewById(R.id.bt_upload));
        assertEquals("请裁切图片", ShadowToast.getTextOfLatestToast());
        SelectedImages.selected.clear();

        // A non-zero errCode toasts the server's msg and leaves the form open; the body sent with
        // row 2 has carState "2" and neither cartType nor cartImage fields.
        server.reply(RELEASE, "{\"errCode\":5,\"msg\":\"Too many events\"}");
        tap(release.findViewById(R.id.bt_upload));
        awaitCall(RELEASE);
        assertEquals("Too many events", ShadowToast.getTextOfLatestToast());
        String body = server.last(RELEASE).body;
        assertTrue(body, body.contains("\"carState\":\"2\"") && !body.contains("cartType") && !body.contains("cartImage"));
        assertFalse(release.isFinishing());
        // The stub's status 500 reply yields the fixed server-error toast instead of a msg, and
        // the form again stays open.
        server.reply(RELEASE, "{\"status\":500,\"body\":\"down\"}");
        tap(release.findViewById(R.id.bt_upload));
        // Polls because this toast appears only after the failed request comes back.
        await(() -> "服务器错误，上传失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(release.isFinishing());
    }

    /** Picks a time a year ahead in the date picker. */
    private static void pickTime(ReleaseActivity release) {
        tap(release.findViewById(R.id.rl_time));
        // The year wheel is moved by index only: 101 lands a year ahead, while the validation
        // test's 99 is a year back and is refused as sooner than 24 hours.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((WheelView) picker.getContentView().findViewById(R.id.wheelview_year)).setCurrentItem(101);
        tap(picker.getContentView().findViewById(R.id.tv_confirm));
    }

    /** Picks a car (Audi A4, t9) on the brand screen that the car choice opened. */
    private static void pickCar(ReleaseActivity release) {
        // Takes the request the car row started and checks that it targets the brand screen before
        // answering it.
        ShadowActivity.IntentForResult brands = shadowOf(release).getNextStartedActivityForResult();
        assertEquals(CarBrandActivity.class.getName(), brands.intent.getComponent().getClassName());
        // The form joins carModel and name into cartTypeName, so "Audi " and "A4" are sent as
        // "Audi A4", and cartTypeId "t9" is sent unchanged.
        CarModelsContentBean car = new CarModelsContentBean();
        car.cartTypeId = "t9";
        car.carModel = "Audi ";
        car.name = "A4";
        car.image = "a4.png";
        // The form reads the chosen car from "key" inside a bundle nested under "bundle" in the
        // result intent.
        Bundle chosen = new Bundle();
        chosen.putSerializable("key", car);
        shadowOf(release).receiveResult(brands.intent, Activity.RESULT_OK, new Intent().putExtra("bundle", chosen));
    }

    /** Picks the destination on the map screen, which hands back the place it found. */
    private static void pickPlace(ReleaseActivity release) {
        tap(release.findViewById(R.id.rl_mudidi));
        ShadowActivity.IntentForResult map = shadowOf(release).getNextStartedActivityForResult();
        // 222 is the request code the destination row starts the map screen with, and the test
        // requires exactly that value.
        assertEquals(222, map.requestCode);
        PoiInfo poi = new PoiInfo();
        poi.address = "1 Lake Rd ";
        poi.name = "Lake";
        Bundle place = new Bundle();
        place.putParcelable("key", poi);
        shadowOf(release).receiveResult(map.intent, Activity.RESULT_OK, new Intent().putExtra("bundle", place));
    }

    /** Picks a row of a dialog's list the way a tap does. */
    private static void pick(View list, int position) {
        ListView listView = (ListView) list;
        // performItemClick needs a row view, so one is built from the list's adapter at that
        // position; the position doubles as the id, and the dialog's item listener runs as on a
        // tap.
        listView.performItemClick(listView.getAdapter().getView(position, null, listView), position, position);
    }

    /** The media store's pictures: the given count of images in one folder. */
    public static class Pictures extends ContentProvider {
        private final int count;

        Pictures(int count) {
            this.count = count;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor takes the caller's projection, and addRow below gives three values by
            // position (id, path, folder "Camera"), so a query must ask for exactly three columns
            // in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Thumbnail queries get an empty cursor, so the album finds no thumbnails for any
            // picture.
            if (uri.toString().contains("thumbnails")) {
                return cursor;
            }
            // Adds count rows with paths p0.jpg upward; with ten they run to p9.jpg, all in one
            // folder.
            for (int i = 0; i < count; i++) {
                cursor.addRow(new Object[] {String.valueOf(i), "/sdcard/DCIM/p" + i + ".jpg", "Camera"});
            }
            return cursor;
        }

        /**
         * The album only queries, so type, insert, delete and update return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
