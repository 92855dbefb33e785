/*
 * Uploads one log string. logEvent makes a new UploadLogHelper, sets the stored callback on it and
 * passes the fixed log endpoint and the text to sendForm.
 */
package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.UploadLogHelper;

import callback.LogListener;
import network.ResultCallback;

public class LogPresenter implements LogListener {

    private Context context;
    private ResultCallback<String> callback;

    public LogPresenter(Context context, ResultCallback<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void logEvent(String log) {
        UploadLogHelper helper = new UploadLogHelper(context);
        helper.setCallback(callback);
        // The log text is passed on unchanged.
        helper.sendForm("https://rpv2.easemob.com/log", log);
    }
}
