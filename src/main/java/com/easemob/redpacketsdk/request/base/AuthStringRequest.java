/*
 * POST request that sends a caller-supplied string as the raw UTF-8 body, with the shared
 * HeaderManager headers. It reuses JsonObjectRequest to parse the reply as a JSON object.
 */
package com.easemob.redpacketsdk.request.base;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.nio.charset.Charset;
import java.util.Map;

import org.json.JSONObject;

import util.HeaderManager;

class AuthStringRequest extends JsonObjectRequest {

	final ObjectResponseHelper owner;
	private final String json;

	AuthStringRequest(ObjectResponseHelper helper, int method, String url, String json,
					  Response.Listener listener, Response.ErrorListener errorListener) {
		// A null JSONObject leaves the parent without a body of its own. getBody supplies the
		// string instead, and a null string means no body is sent.
		super(method, url, (JSONObject) null, listener, errorListener);
		owner = helper;
		this.json = json;
	}

	@Override
	public byte[] getBody() {
		return json == null ? null : json.getBytes(Charset.forName("UTF-8"));
	}

	@Override
	public Map<String, String> getHeaders() {
		return HeaderManager.getInstance().getHeaders();
	}
}
