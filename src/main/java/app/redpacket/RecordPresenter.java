package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.o_2;

import java.util.HashMap;

import api.PaymentApi;
import ui.callback.StringIntIntListener;
import result.ResultCallback;

public class RecordPresenter implements StringIntIntListener {

    private Context context;

    private ResultCallback<HashMap<String, Object>> callback;

    public RecordPresenter(Context context, ResultCallback<HashMap<String, Object>> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onResult(String tab, int pageIndex, int pageSize) {
        o_2 helper = new o_2(context);
        helper.a(callback);
        helper.b(PaymentApi.getInstance().getRecordUrl(tab, pageIndex, pageSize));
    }
}
