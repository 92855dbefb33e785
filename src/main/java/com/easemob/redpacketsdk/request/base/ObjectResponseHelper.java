/*
 * Base for helpers that call a JSON-object endpoint and return a typed result to a ResultCallback.
 * Each of the four send methods queues a request through RequestManager with this object as both
 * listeners. GET and map POST use ObjectRequest, a string body uses AuthStringRequest, and a
 * JSONObject body uses a plain JsonObjectRequest. Successful replies reach the subclass's
 * handleResponse through dispatchResponse. Errors reach onApiError, which reports to the callback
 * and may start one token refresh for codes "-1" and "-2".
 */
package com.easemob.redpacketsdk.request.base;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.easemob.redpacketsdk.bean.TokenData;
import com.easemob.redpacketsdk.presenter.impl.TokenPresenter;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import request.RequestManager;
import network.ResultCallback;
import util.AppInfoManager;
import util.Logger;
import util.SettingsStore;

public abstract class ObjectResponseHelper<T> implements Response.ErrorListener, Response.Listener<JSONObject> {

	private Context context;
	/**
	 * Null until setCallback is called. While it is null, results and errors are dropped, and
	 * onApiError also skips the token refresh.
	 */
	private ResultCallback<T> callback;


	public ObjectResponseHelper(Context context) {
		this.context = context;
    }
	
	protected JsonObjectRequest createFormRequest(String url, String entity) {
		return new AuthStringRequest(this, Request.Method.POST, url, entity,
				this, this);
	}
	
	protected JsonObjectRequest createJsonRequest(String url, JSONObject entity) {
		// A plain JsonObjectRequest, so unlike the other request types it sends Volley's default
		// empty headers rather than HeaderManager's, and it writes nothing to the error log.
		return new JsonObjectRequest(Request.Method.POST, url, entity,
				this, this);
	}
	
	protected ObjectRequest createGetRequest(String url) {
		return new ObjectRequest(Request.Method.GET, url, null,
				this, this);
	}
	
	protected ObjectRequest createMapRequest(String url, Map<String, String> params) {
		return new ObjectRequest(Request.Method.POST, url, params,
				this, this);
	}
	
	public void setCallback(ResultCallback<T> callback) {
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		// An error body that parses to a JSON object reaches onApiError with its code and
		// message; otherwise onApiError gets an empty code and the Volley error text.
		JSONObject json = VolleyErrorParser.parseError(volleyError);

		if (null != json) {
			Logger.info("RPRequestHelper", json.toString());
		}else {
			onApiError("", String.valueOf(volleyError));
			return;
		}

		try {
			String code = json.getString("code");
			// If either key is missing, the fallback uses optString and substitutes the exception
			// text for a missing message. For example, a body of {"code":"-2"} still reports "-2"
			// and can trigger the token refresh.
			String msg = json.getString("message");
			onApiError(code, msg);
		} catch (JSONException e) {
			e.printStackTrace();
			onApiError(json.optString("code"), json.optString("message", e.toString()));
		}
    }

	@Override
	public void onResponse(JSONObject jsonObject) {
		dispatchResponse(jsonObject);
    }

	protected abstract void handleResponse(JSONObject jsonObject);
	
	protected void deliverResult(T result){
		if (null != callback) {
			callback.onSuccess(result);
		}
	}

	/** 发送get请求 **/
	public void sendGet(String url) {
		RequestManager.getInstance().addRequest(createGetRequest(url), "");
	}

	/**
	 * 发送post请求,参数为字符串格式的请求体
     */
	public void sendForm(String url, String entity) {
		RequestManager.getInstance().addRequest(createFormRequest(url, entity), "");
	}

	public void sendMap(String url, Map<String, String> params) {
		RequestManager.getInstance().addRequest(createMapRequest(url, params), "");
	}
	
	/**
	 * 发送post请求,参数为json格式
     */
	public void sendJson(String url, JSONObject json) {
		RequestManager.getInstance().addRequest(createJsonRequest(url, json), "");
	}

	public void dispatchResponse(JSONObject json) {
		handleResponse(json);
	}

	/**
	 * Calls the callback's onError before any refresh, so callers see the failure even when a new
	 * token is being fetched. The refresh starts only for a non-empty code of "-1" or "-2".
	 */
	protected void onApiError(String code, String msg){
		if (null != callback) {
			callback.onError(code, msg);
            if (!TextUtils.isEmpty(code) && (code.equals("-1") || code.equals("-2"))) {
                // TokenData gets one of three field sets. With an IM token and an app id: app id,
                // user name, IM token and timestamp. With an IM token but no app id: org and app
                // names from AppInfoManager plus the IM and app user ids. Without an IM token: the
                // sign-based fields.
                TokenData data = new TokenData();
                //易对接
                if (!TextUtils.isEmpty(SettingsStore.getInstance().getImToken())) {
					//云通信对接
					if(!TextUtils.isEmpty(SettingsStore.getInstance().getAppId())) {
						data.appId = SettingsStore.getInstance().getAppId();
						data.userName = SettingsStore.getInstance().getUserName();
						data.imToken = SettingsStore.getInstance().getImToken();
						data.timestamp = SettingsStore.getInstance().getTimestamp();
						data.authMethod = "AUTH_METHOD_YTX";
					}else {
						data.orgName = AppInfoManager.getInstance().getOrgName(context);
						data.appName = AppInfoManager.getInstance().getAppName(context);
						data.imUserId = SettingsStore.getInstance().getImUserId();
						data.appUserId = SettingsStore.getInstance().getUserName();
						data.imToken = SettingsStore.getInstance().getImToken();
						data.authMethod = "AUTH_METHOD_EASEMOB";
					}
                    if (code.equals("-1")) {
                        Logger.info("RPToken", "RRToken illegal , Try To Request From Server");
                    }
                    if (code.equals("-2")) {
                        Logger.info("RPToken", "RRToken Expired , Try To Request From Server");
                    }
                    Logger.info("RPToken", "TokenData Params :" + data.toString());
                    // ObjectTokenCallback saves a fetched token into SettingsStore. The presenter
                    // is built even when the flag blocks the fetch.
                    TokenPresenter mPresenter = new TokenPresenter(context, new ObjectTokenCallback(this));
                    // shouldRequestToken is cleared right after a fetch starts, so failures in
                    // other helpers start no second refresh until the flag is set true again.
                    if (SettingsStore.getInstance().shouldRequestToken()) {
                        mPresenter.fetchToken(data);
                        SettingsStore.getInstance().setShouldRequestToken(false);
                    }
                } else {
                    //非易对接
                    data.authPartner = SettingsStore.getInstance().getAuthPartner();
                    // This TokenData is only logged; requestAuth receives just the no-op callback.
                    data.authSign = SettingsStore.getInstance().getAuthSign();
                    data.timestamp = SettingsStore.getInstance().getTimestamp();
                    data.appUserId = SettingsStore.getInstance().getUserName();
                    data.autoRegister = "1"; //1表示若未注册则自动完成注册
                    data.authMethod = "AUTH_METHOD_SIGN";

                    if (code.equals("-1")) {
                        Logger.info("RPToken", "RRToken illegal , Try To Request From Server");
                    }
                    if (code.equals("-2")) {
                        Logger.info("RPToken", "RRToken Expired , Try To Request From Server");
                    }
                    Logger.info("RPToken", "TokenData Params :" + data.toString());
                    if (SettingsStore.getInstance().shouldRequestToken()) {
                        RequestManager.getInstance().requestAuth(new ObjectNoOpCallback(this));
                        SettingsStore.getInstance().setShouldRequestToken(false);
                    }
                }
            }
        }
	}
}
