/*
 * Robolectric tests cover the invite screens against the stub server: the invited-friends list
 * with its counts and share dialog, and the contact picker that posts the chosen numbers. The
 * picker reads contacts through Contacts, a ContentProvider registered under the contacts
 * authority that returns three fixed rows. The two screens are linked by the broadcast action
 * "com.zendemex.invitefriends": a successful invite sends it, and the list screen reloads when it
 * arrives. Both tests call user() first, and the invite code the screens show and send comes from
 * the user it sets up.
 */
package com.zendemex.client.setting;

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
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendemex.client.AppTestCase;
import com.zendemex.client.R;
import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.setting.activity.ChoiceFriendsActivity;
import com.zendemex.client.setting.activity.InviteFriendsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Friends invited so far, sharing the invite code, and inviting people from the phone's contacts. */
public class InviteFriendsTest extends AppTestCase {

    private static final String LIST = "/app/invite/getInviteList.do";
    private static final String INVITE = "/app/invite/insertInviteInfo.do";

    /** The phone's contacts, one row per number: name, sort key, contact id, number. */
    public static class Contacts extends ContentProvider {
        /**
         * Every query gets the same three rows whatever uri, projection or selection it asks for,
         * with columns in the order the class comment lists.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[] {Phone.DISPLAY_NAME, Phone.SORT_KEY_PRIMARY,
                    Phone.CONTACT_ID, Phone.NUMBER});
            // Amy's number carries a +86 prefix, which the picker is expected to drop when showing
            // it.
            rows.addRow(new Object[] {"Amy", "Amy", 1, "+8613800000001"});
            rows.addRow(new Object[] {"Bob", "Bob", 2, "13800000002"});
            rows.addRow(new Object[] {"Cat", "Cat", 3, "12345"});
            return rows;
        }

        // Nothing else is asked of the contacts.
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private static UserInfoBean user() {
        // login returns the user bean the screens read, so the code and name set here are what
        // they show and send.
        UserInfoBean user = login("u1");
        // Stored in lower case: shown upper-cased as "AB12" but sent as "ab12" in the invite
        // request.
        user.myCode = "ab12";
        user.name = "Tom";
        return user;
    }

    @Test
    public void invitedFriendsAreListedAndTheCodeShared() throws Exception {
        user();
        // The total of 3 and the success count of 1 are shown as given, and a non-empty list shows
        // the invited section.
        server.reply(LIST, ok("\"inviteNum\":\"3\",\"inviteSuccessNum\":\"1\",\"list\":[{\"uId\":\"u5\","
                + "\"uName\":\"Amy\",\"state\":\"1\",\"inviteType\":\"0\",\"telephone\":\"13800000001\"}]"));
        Activity activity = Robolectric.buildActivity(InviteFriendsActivity.class,
                new Intent(SoftApplication.getInstance(), InviteFriendsActivity.class)).setup().get();
        // The code is shown before the list call returns, so it is checked before waiting.
        assertEquals("AB12", ((TextView) activity.findViewById(R.id.tv_my_code)).getText().toString());
        awaitCall(LIST);
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_sum_num)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_yes_invite).getVisibility());
        ListView list = (ListView) activity.findViewById(R.id.listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Amy", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        tap(activity.findViewById(R.id.rl_invite_friends));
        // Tapping the invite row opens a dialog for sharing the code.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // An invitation sent elsewhere reloads the list.
        server.reply(LIST, ok("\"inviteNum\":\"0\",\"inviteSuccessNum\":\"0\",\"list\":[]"));
        // This is the broadcast a successful invite sends; the screen answers with a second list
        // request.
        activity.sendBroadcast(new Intent("com.zendemex.invitefriends"));
        // Counts every recorded call, so it holds only while the list requests are the only calls
        // made in this test.
        await(() -> server.calls().size() == 2);
        awaitCall(LIST);
        // An empty list shows the no-invite view and hides the invited section.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_invite).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_yes_invite).getVisibility());
    }

    /** A finger on the middle of a view, as the screen's window receives it. */
    private static void touchMiddle(Activity activity, View view) {
        // getLocationInWindow gives the view's top-left corner and adding half its size gives the
        // centre, so a 20 by 20 box at (40, 100) is touched at (50, 110).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The touch goes to the decor view so it passes through the whole view tree as a real
        // finger would.
        touch(activity.getWindow().getDecorView(), at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    @Test
    public void chosenContactsAreInvitedAsClients() throws Exception {
        user();
        // Registering under this authority makes the screen's contact queries land on Contacts.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        // The first invite is refused so the test can check that the screen stays open.
        server.reply(INVITE, "{\"errCode\":1,\"msg\":\"busy\"}");
        Activity activity = Robolectric.buildActivity(ChoiceFriendsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.pslv_list);
        ListAdapter adapter = list.getAdapter();
        // Four rows, the first being a letter title "A" and not a contact.
        assertEquals(4, adapter.getCount());
        View title = adapter.getView(0, null, list);
        assertEquals("A", ((TextView) title.findViewById(R.id.tv_title)).getText().toString());

        tap(activity.findViewById(R.id.tv_invite_client));
        // Inviting with nobody chosen only shows this toast.
        assertEquals("请选择一个邀请的人", ShadowToast.getTextOfLatestToast());

        // the rows as the list shows them; a finger on a row's box chooses the contact
        View amy = list.getChildAt(1);
        // The +86 prefix is dropped from Amy's number.
        assertEquals("13800000001", ((TextView) amy.findViewById(R.id.tv_telphone)).getText().toString());
        touchMiddle(activity, amy.findViewById(R.id.cb_btn));
        // The row at child 3 is the second chosen contact, whose number comes second in the
        // request.
        touchMiddle(activity, list.getChildAt(3).findViewById(R.id.cb_btn));
        assertTrue(((CheckBox) amy.findViewById(R.id.cb_btn)).isChecked());
        tap(activity.findViewById(R.id.tv_invite_client));
        awaitCall(INVITE);
        assertFalse(activity.isFinishing()); // refused: the same choice is sent again, once
        server.reply(INVITE, "{\"errCode\":0,\"msg\":\"invited\"}");
        tap(activity.findViewById(R.id.tv_invite_client));
        awaitCall(INVITE, 2);
        String info = server.last(INVITE).form.get("info");
        // The numbers are joined with a comma and no space, in list order, with inviteType "0" and
        // the user's code as stored.
        assertTrue(info, info.contains("\"telephones\":\"13800000001,13800000002\"") && info.contains("\"inviteType\":\"0\"")
                && info.contains("\"inviteCode\":\"ab12\""));
        assertEquals("invited", ShadowToast.getTextOfLatestToast());
        // Success finishes the picker and sends the broadcast that makes the list screen reload.
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(SoftApplication.getInstance()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.zendemex.invitefriends".equals(i.getAction())));
    }
}
