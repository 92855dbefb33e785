package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.ad_2;

import callback.LogListener;
import result.ResultCallback;

public class LogPresenter implements LogListener {

    private Context context;
    private ResultCallback<String> callback;

    public LogPresenter(Context context, ResultCallback<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void logEvent(String log) {
        ad_2 helper = new ad_2(context);
        helper.a(callback);
        helper.b("https://rpv2.easemob.com/log", log);
    }
}
