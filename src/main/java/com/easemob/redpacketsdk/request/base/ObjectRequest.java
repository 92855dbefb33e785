/*
 * Volley request whose response body is parsed as a JSON object; ObjectResponseHelper builds it
 * for GET and for form-map POST. It records its construction time as ErrorLogManager's last
 * request time and sends HeaderManager's headers and the given params. It saves each network error
 * through ErrorLogManager and delivers results and errors to its two listeners.
 */
package com.easemob.redpacketsdk.request.base;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.easemob.redpacketsdk.bean.ErrorLogBean;

import java.util.Map;

import org.json.JSONObject;

import util.ErrorLogManager;
import util.HeaderManager;

public class ObjectRequest extends Request<JSONObject> {

	private String url;
	private Response.Listener<JSONObject> listener;
	private Response.ErrorListener errorListener;
	private Map<String, String> params;

	public ObjectRequest(int method, String url, Map<String, String> params,
			Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorLister) {

		super(method, url, errorLister);
		// 30-second timeout with 0 retries, the same policy as the array request.
		setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		this.params = params;
		this.listener = reponseListener;
		this.errorListener = errorLister;
		this.url = url;
		ErrorLogManager.getInstance().setLastRequestTime(System.currentTimeMillis());
	}

	@Override
	protected VolleyError parseNetworkError(VolleyError volleyError) {
		if(volleyError.networkResponse != null && volleyError.networkResponse.data != null){
			// If the server returned a body, that text (platform default charset) becomes the
			// error message seen by both the log and the error listener. The new error has no
			// networkResponse.
			VolleyError error= new VolleyError(new String(volleyError.networkResponse.data));
			volleyError = error;
		}
		ErrorLogBean bean = ErrorLogManager.getInstance().createErrorLog(
				"rp.error.be",
				url,
				String.valueOf(System.currentTimeMillis()),
				volleyError.getMessage()
		);
		ErrorLogManager.getInstance().save(bean);
		return volleyError;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

		try {
			// Anything that is not a JSON object, including an empty body, becomes a ParseError
			// routed to the error listener.
			String jsonString = new String(response.data, "UTF-8");
			return Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception ex) {
			return Response.error(new ParseError(ex));
		}
	}

	protected void deliverObject(JSONObject object) {
		listener.onResponse(object);
	}

	@Override
	public void deliverError(VolleyError error) {
		errorListener.onErrorResponse(error);
	}

	@Override
	protected void deliverResponse(JSONObject object) {
		deliverObject(object);
	}

	@Override
	public Map<String, String> getHeaders() {
		return HeaderManager.getInstance().getHeaders();
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}
}
