package app.redpacket;

import android.content.Context;

import network.ResultCallback;
import contract.SettingsListener;
import com.easemob.redpacketsdk.request.RPSettingHelper;

/**
 * Fetches the red packet settings with a parameterless GET request. The helper delivers the reply
 * to the callback as a String array.
 */
public class SettingsFetcher implements SettingsListener {

	private Context context;
	private ResultCallback<String[]> callback;
	public SettingsFetcher(Context ctx, ResultCallback<String[]> cb) {
		context = ctx;
		callback = cb;
	}

	@Override
	public void fetchSettings() {
		// A new helper is created for each fetch, so repeated calls send separate requests.
		RPSettingHelper helper = new RPSettingHelper(context);
		helper.setCallback(callback);

		helper.sendGet("https://rpv2.easemob.com/api/hongbao/settings");
	}
}
