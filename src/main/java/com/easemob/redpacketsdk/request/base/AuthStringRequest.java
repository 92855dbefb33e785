package com.easemob.redpacketsdk.request.base;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Map;

import util.HeaderManager;

/**
 * JsonObjectRequest that posts a raw string body and adds the shared HeaderManager headers, which
 * the stock class does not send.
 */
class AuthStringRequest extends JsonObjectRequest {

	final ObjectResponseHelper owner;

	AuthStringRequest(ObjectResponseHelper helper, int method, String url, String json,
					  Response.Listener listener, Response.ErrorListener errorListener) {
		super(method, url, json, listener, errorListener);
		owner = helper;
	}

	@Override
	public Map<String, String> getHeaders() {
		return HeaderManager.getInstance().getHeaders();
	}
}
