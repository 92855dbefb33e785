package app.redpacket;

import android.content.Context;

import com.easemob.redpacketsdk.request.p_2;

import java.util.Map;

import callback.GenerateIdListener;
import result.ResultCallback;

public class GenerateIdPresenter implements GenerateIdListener {

    private Context context;

    private ResultCallback<String> callback;

    public GenerateIdPresenter(Context context, ResultCallback<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void generateId() {
        p_2 helper = new p_2(context);
        helper.a(callback);
        // The cast to Map picks the b overload that receives null. The request carries no
        // parameters.
        helper.b("https://rpv2.easemob.com/api/hongbao/generate-id", (Map) null);
    }
}
