package app.redpacket;

import android.content.Context;

import callback.ResultCallback;
import contract.SettingsListener;
import com.easemob.redpacketsdk.request.aa_2;

public class SettingsFetcher implements SettingsListener {

	private Context context;
	private ResultCallback<String[]> callback;
	public SettingsFetcher(Context ctx, ResultCallback<String[]> cb) {
		context = ctx;
		callback = cb;
	}

	/**
	 * Takes no input and sends no parameters; the callback is typed for a String array.
	 */
	@Override
	public void fetchSettings() {
		aa_2 helper = new aa_2(context);
		helper.a(callback);

		helper.b("https://rpv2.easemob.com/api/hongbao/settings");
	}
}
