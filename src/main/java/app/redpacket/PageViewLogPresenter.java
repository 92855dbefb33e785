/*
 * Reports a page view. onResult builds a JSON event holding a fixed event name and page, the
 * current time and the stored device id. It then passes the event to sendJson on a NoOpHelper that
 * holds the stored callback, using the same log endpoint as LogPresenter.
 */
package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.NoOpHelper;

import org.json.JSONException;
import org.json.JSONObject;

import util.SettingsStore;
import ui.callback.RefreshListener;
import network.ResultCallback;

public class PageViewLogPresenter implements RefreshListener {

    private Context context;
    private ResultCallback<String> callback;

    public PageViewLogPresenter(Context context, ResultCallback<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult() {
        NoOpHelper helper = new NoOpHelper(context);
        helper.setCallback(callback);
        JSONObject jsonObject =new JSONObject();
        try {
            jsonObject.put("name","page.view");
            jsonObject.put("url","page.send_red_packet");
            // The epoch-millisecond time is concatenated with an empty string, so for example 1234
            // becomes "1234" and the field is sent as text, not as a number.
            jsonObject.put("timestamp",System.currentTimeMillis()+"");
            // org.json removes the key when put receives null, so a null device id omits
            // "device-id". On JSONException the partly filled object still goes out.
            jsonObject.put("device-id", SettingsStore.getInstance().getDeviceId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        helper.sendJson("https://rpv2.easemob.com/log", jsonObject);
    }
}
