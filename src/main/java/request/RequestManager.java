package request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * 网络模块:持有Volley请求队列,红包等模块的请求经由此处发出
 */
public class RequestManager {

	private static RequestManager instance;

	private RequestQueue queue;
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
			File cacheDir = new File(context.getCacheDir(), "volley");
			queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
			queue.start();
		}
	}

	public void setCheckNetwork(boolean checkNetwork) {
		this.checkNetwork = checkNetwork;
	}

	public boolean isCheckNetwork() {
		return checkNetwork;
	}

	public void addRequest(Request<?> request, Object tag) {
		request.setTag(tag);
		queue.add(request);
	}
}
