/*
 * Volley request whose response body is parsed as a JSON array;
 * ArrayResponseHelper.createGetRequest builds it. Each instance records its construction time as
 * ErrorLogManager's last request time and sends HeaderManager's shared headers. Success goes to
 * the listener and failures to the error listener, and every network error is saved through
 * ErrorLogManager before it is delivered.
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

import org.json.JSONArray;

import util.ErrorLogManager;
import util.HeaderManager;

public class ArrayRequest extends Request<JSONArray> {

    private Response.Listener<JSONArray> listener;
    private Response.ErrorListener errorListener;
    private Map<String, String> params;
    private String url;

    public ArrayRequest(int method, String url, Map<String, String> params,
                        Response.Listener<JSONArray> reponseListener, Response.ErrorListener errorLister) {
        super(method, url, errorLister);
        // 30000 ms timeout with 0 retries, so a slow request fails once after 30 seconds instead
        // of being resent.
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        this.params = params;
        this.listener = reponseListener;
        this.errorListener = errorLister;
        this.url = url;
        ErrorLogManager.getInstance().setLastRequestTime(System.currentTimeMillis());
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
            // When the server sent a body, the error is replaced by one whose message is that
            // body's text, decoded with the platform default charset, so the error log records the
            // server's reply. The replacement carries no networkResponse.
            volleyError = new VolleyError(new String(volleyError.networkResponse.data));
        }
        ErrorLogBean bean = ErrorLogManager.getInstance().createErrorLog(
                "rp.error.be", url, String.valueOf(System.currentTimeMillis()), volleyError.getMessage()
        );
        ErrorLogManager.getInstance().save(bean);
        return volleyError;
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes as UTF-8 whatever the response headers say. A body that is not a JSON array,
            // such as an object starting with "{", becomes a ParseError that Volley hands to the
            // error listener.
            String jsonString = new String(response.data, "UTF-8");
            return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception ex) {
            return Response.error(new ParseError(ex));
        }
    }

    protected void deliverArray(JSONArray response) {
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }

    @Override
    protected void deliverResponse(JSONArray response) {
        deliverArray(response);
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
