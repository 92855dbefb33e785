package request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.easemob.redpacketsdk.bean.TokenData;
import com.easemob.redpacketui.R;
import com.zendemex.client.util.NetUtil;

import java.io.File;

import app.redpacket.SettingsFetcher;
import app.redpacket.TokenAuthenticator;
import app.redpacket.TokenSigner;
import network.ResultCallback;
import util.SettingsStore;

/**
 * 网络模块:持有Volley请求队列,红包等模块的请求经由此处发出
 */
public class RequestManager {

	/** The red-packet server's host, as the code names it. */
	private static final String REDPACKET_HOST = "https://rpv2.easemob.com";
	/** System property: base URL of the server that stands in for the red-packet server. */
	public static final String REDPACKET_SERVER = "redpacket.server";

	private static RequestManager instance;

	private RequestQueue queue;
	private Context context;
	/** 发请求前是否检测网络 */
	private boolean checkNetwork;

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	public void init(Context context) {
		if (queue == null) {
			this.context = context.getApplicationContext();
			File cacheDir = new File(context.getCacheDir(), "volley");
			HurlStack stack = new HurlStack(new HurlStack.UrlRewriter() {
				@Override
				public String rewriteUrl(String originalUrl) {
					return rewrite(originalUrl);
				}
			});
			queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(stack));
			queue.start();
		}
	}

	public void setCheckNetwork(boolean checkNetwork) {
		this.checkNetwork = checkNetwork;
	}

	/**
	 * With checkNetwork set and no network, the request is not sent: it answers on the main thread
	 * with the no-network error (code 20), in the shape of the server's errors.
	 */
	public void addRequest(final Request<?> request, Object tag) {
		if (checkNetwork && !NetUtil.isNetworkAvailable(context)) {
			final String error = "{\"code\":\"20\",\"message\":\"" + context.getString(R.string.error_not_net_connect) + "\"}";
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					request.deliverError(new VolleyError(error));
				}
			});
			return;
		}
		request.setTag(tag);
		queue.add(request);
	}

	/**
	 * Red-packet URLs go to the server that the redpacket.server property names, when it is set;
	 * every other URL goes out unchanged.
	 */
	static String rewrite(String url) {
		String base = System.getProperty(REDPACKET_SERVER);
		if (base == null || base.isEmpty() || !url.startsWith(REDPACKET_HOST + "/")) {
			return url;
		}
		if (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		return base + url.substring(REDPACKET_HOST.length());
	}

	/**
	 * Makes the red-packet module ready for a user: keeps the token data, gets a token unless a
	 * valid one is held, then the settings; the callback hears when both are there.
	 */
	public void init(TokenData tokenData, AuthCallback callback) {
		if (tokenData != null) {
			SettingsStore.getInstance().setTokenData(tokenData);
		}
		if (SettingsStore.getInstance().isTokenValid()) {
			fetchSettings(callback);
		} else {
			requestToken(SettingsStore.getInstance().getTokenData(), callback, true);
		}
	}

	/** Gets a new token with the token data kept by init. */
	public void requestAuth(AuthCallback callback) {
		requestToken(SettingsStore.getInstance().getTokenData(), callback, false);
	}

	private void requestToken(TokenData data, final AuthCallback callback, final boolean withSettings) {
		ResultCallback<String> tokenCallback = new ResultCallback<String>() {
			@Override
			public void onSuccess(String token) {
				SettingsStore.getInstance().setRpToken(token);
				SettingsStore.getInstance().setShouldRequestToken(true);
				if (withSettings) {
					fetchSettings(callback);
				} else {
					callback.onAuthSuccess();
				}
			}

			@Override
			public void onError(String code, String message) {
				callback.onAuthFailure(code, message);
			}
		};
		if ("AUTH_METHOD_EASEMOB".equals(data.authMethod) || "AUTH_METHOD_YTX".equals(data.authMethod)) {
			new TokenAuthenticator(context, tokenCallback).onResult(data);
		} else {
			new TokenSigner(context, tokenCallback).onResult(data);
		}
	}

	private void fetchSettings(final AuthCallback callback) {
		new SettingsFetcher(context, new ResultCallback<String[]>() {
			@Override
			public void onSuccess(String[] result) {
				callback.onAuthSuccess();
			}

			@Override
			public void onError(String code, String message) {
				callback.onAuthFailure(code, message);
			}
		}).fetchSettings();
	}
}
