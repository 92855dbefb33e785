package app.redpacket;

import android.content.Context;

import callback.ResultCallback;
import ui.callback.IntPairListener;
import com.easemob.redpacketsdk.request.s_2;
import com.easemob.redpacketsdk.request.t_2;
import util.JsonCodec;

import java.util.Map;

/**
 * Sends one of two requests, chosen by the mode fixed at construction. Each request body is JSON
 * that JsonCodec builds from the two ints passed to onResult. The result map goes to the shared
 * callback.
 */
public class ListLoader implements IntPairListener {
    private Context context;
    private ResultCallback<Map<String, Object>> callback;
    private int mode;

    public ListLoader(Context ctx, ResultCallback<Map<String, Object>> cb, int mode) {
        context = ctx;
        callback = cb;
        this.mode = mode;
    }

    @Override
    public void onResult(int first, int second) {
        // Only a mode of exactly 1 takes this branch. Any other value, such as 0, 2 or a negative
        // number, builds list JSON with the second helper.
        if (mode == 1) {
            s_2 helper = new s_2(context);
            helper.a(callback);

            helper.b(JsonCodec.getInstance().toSettingsJson(first, second));
        } else {
            t_2 helper = new t_2(context);
            helper.a(callback);

            helper.b(JsonCodec.getInstance().toListJson(first, second));
        }
    }
}
