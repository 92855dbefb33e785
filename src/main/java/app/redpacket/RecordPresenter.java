/*
 * Loads one page of records. onResult hands the tab, page index and page size to PaymentApi to
 * build the URL, then sends it through a fresh RecordHelper that holds the stored callback.
 */
package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.RecordHelper;

import java.util.HashMap;

import api.PaymentApi;
import ui.callback.StringIntIntListener;
import network.ResultCallback;

public class RecordPresenter implements StringIntIntListener {

    private Context context;

    private ResultCallback<HashMap<String, Object>> callback;

    public RecordPresenter(Context context, ResultCallback<HashMap<String, Object>> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult(String tab, int pageIndex, int pageSize) {
        RecordHelper helper = new RecordHelper(context);
        helper.setCallback(callback);
        // tab, pageIndex and pageSize pass through unchanged; any range check must happen in the
        // caller or in PaymentApi.
        helper.sendGet(PaymentApi.getInstance().getRecordUrl(tab, pageIndex, pageSize));
    }
}
