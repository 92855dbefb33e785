/*
 * Tests the list of cars a user wants. open() logs in u1 with a given wantcar list and builds the
 * screen, choose() plays the round trip through the brand screen, and list() reads the adapter
 * behind the list view. A successful add sends the chosen series to ADD and adds both a row and a
 * stored entry; a delete removes both through DELETE. UserInfoDao is checked after each change so
 * the list and the stored copy stay in step.
 */
package com.zendemex.client.personinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendemex.client.AppTestCase;
import com.zendemex.client.R;
import com.zendemex.client.dalbenor.activity.CarBrandActivity;
import com.zendemex.client.dalbenor.bean.CarModelsContentBean;
import com.zendemex.client.dalbenor.enums.CarBrandEnum;
import com.zendemex.client.login.bean.UserInfoBean;
import com.zendemex.client.login.db.UserInfoDao;
import com.zendemex.client.personinfo.activity.WantBuyCarActivity;
import com.zendemex.client.personinfo.bean.WantBuyCarBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The cars a user wants: added through the brand screen, deleted from the list. */
public class WantBuyCarTest extends AppTestCase {

    private static final String ADD = "/app/user/insertWantcar.do";
    private static final String DELETE = "/app/user/deleteWantcar.do";

    private static WantBuyCarBean car(String id, String typeId, String name) {
        WantBuyCarBean car = new WantBuyCarBean();
        car.wantcarId = id;
        car.cartTypeId = typeId;
        car.cartTypeName = name;
        return car;
    }

    private static WantBuyCarActivity open(WantBuyCarBean... cars) {
        UserInfoBean user = login("u1");
        // The list is set on the logged-in user before the screen is built, so the first count
        // already includes these cars.
        user.wantcar = new ArrayList<WantBuyCarBean>(java.util.Arrays.asList(cars));
        return Robolectric.buildActivity(WantBuyCarActivity.class).setup().get();
    }

    /** Taps "add one more" and hands back the series the brand screen returns. */
    private static void choose(Activity activity, String typeId, String name, String model) {
        tap(activity.findViewById(R.id.btn_confirm));
        ShadowActivity.IntentForResult brand = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CarBrandActivity.class.getName(), brand.intent.getComponent().getClassName());
        // The brand screen is asked for RETURN_RESULT_ALL through the enumkey int in its bundle.
        assertEquals(CarBrandEnum.RETURN_RESULT_ALL, CarBrandEnum.valueof(
                brand.intent.getBundleExtra("bundle").getInt("enumkey")));
        CarModelsContentBean series = new CarModelsContentBean();
        series.cartTypeId = typeId;
        series.name = name;
        series.carModel = model;
        Bundle bundle = new Bundle();
        // The chosen series goes back as a Serializable under "key", inside the "bundle" extra.
        bundle.putSerializable("key", series);
        shadowOf(activity).receiveResult(brand.intent, Activity.RESULT_OK, new Intent().putExtra("bundle", bundle));
    }

    private static ListAdapter list(Activity activity) {
        return ((ListView) activity.findViewById(R.id.lv)).getAdapter();
    }

    @Test
    public void carIsAddedThenDeleted() throws Exception {
        server.reply(ADD, ok("\"wantcarId\":\"w2\""));
        server.reply(DELETE, ok(""));
        WantBuyCarActivity activity = open(car("w1", "t1", "A4"));
        assertEquals(1, list(activity).getCount());

        choose(activity, "t2", "X", "5");
        awaitCall(ADD);
        // The car name joins the series name and the model, so "X" and "5" give X5.
        assertTrue(server.last(ADD).form.get("info"), server.last(ADD).form.get("info").contains("\"cartTypeName\":\"X5\""));
        assertEquals(2, list(activity).getCount());
        ListView listView = (ListView) activity.findViewById(R.id.lv);
        // Row 1 is the car just added; its view holds the name and the delete icon.
        android.view.View row = list(activity).getView(1, null, listView);
        assertEquals("X5", ((TextView) row.findViewById(R.id.cartypename_tv)).getText().toString());
        assertEquals(2, UserInfoDao.getInstance(activity).getWantBuyCarList().size());

        tap(row.findViewById(R.id.frag_want_buycar_delete_iv));
        awaitCall(DELETE);
        // Deleting sends the row's wantcarId, w2 from the add reply, then removes both the row and
        // the stored entry.
        assertTrue(server.last(DELETE).form.get("info").contains("\"wantcarId\":\"w2\""));
        assertEquals(1, list(activity).getCount());
        assertEquals("A4", ((WantBuyCarBean) list(activity).getItem(0)).cartTypeName);
        assertEquals(1, UserInfoDao.getInstance(activity).getWantBuyCarList().size());
    }

    @Test
    public void duplicatesLimitAndRefusals() throws Exception {
        WantBuyCarActivity activity = open(car("w1", "t1", "A4"), car("w2", "t2", "X5"));

        // This series matches the first car already listed, so the repeat message is shown.
        choose(activity, "t1", "A", "4");
        assertEquals(activity.getString(R.string.want_buy_car_repeat), ShadowToast.getTextOfLatestToast());

        // A refused add shows the server's msg and leaves the list at two rows.
        server.reply(ADD, "{\"errCode\":3,\"msg\":\"no such car\"}");
        choose(activity, "t9", "Q", "7");
        awaitCall(ADD);
        assertEquals("no such car", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list(activity).getCount());

        server.reply(ADD, ok("\"wantcarId\":\"w3\""));
        choose(activity, "t3", "Q", "5");
        await(() -> list(activity).getCount() == 3);
        // With three cars listed, the add button shows the max message.
        tap(activity.findViewById(R.id.btn_confirm));
        assertEquals(activity.getString(R.string.want_buy_car_max), ShadowToast.getTextOfLatestToast());
    }
}
