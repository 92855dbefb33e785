/*
 * Runs one form POST off the main thread and hands the parsed reply back on it. doInBackground
 * takes the first RequestData, posts its fields to the server address plus the definition's opt,
 * and runs the definition's parser over a 200 reply. onPostExecute then passes the parsed object
 * and the raw text to the callback set beforehand. The raw text travels between the two phases in
 * the responseText field, and as an AsyncTask each instance can be executed only once.
 */
package com.zendemex.client.framework.network;

import android.os.AsyncTask;

import com.zendemex.client.application.SoftApplication;
import com.zendemex.client.framework.bean.BaseResponse;
import com.zendemex.client.util.FileLogger;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 实际执行请求消息的Task
 */
public class RequestTask extends AsyncTask<RequestData, Void, Object> {
    private ResultCallback callback;
	
    /**
     * Written by performRequest on the worker thread and read in onPostExecute; it holds the body
     * read on a 200 reply and stays null otherwise.
     */
    private String responseText;

    @Override
    protected Object doInBackground(RequestData... params) {
        return runRequest(params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * A fresh client with 15-second connect, read and write timeouts is built for every request.
     */
    private OkHttpClient createClient() {
        OkHttpClient client = new OkHttpClient();
        client = client.newBuilder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS).build();
        return client;
    }

    protected Object runRequest(RequestData... params) {
        return performRequest(params);
    }



    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);

        // Without a callback the result is dropped; a null result covers a non-200 status, an
        // IOException and a parser that returned null.
        if (callback != null) {
        	
            if (result == null) {
            	
                callback.onResult(null,null);
            } else {
            	
                callback.onResult(result,responseText);
            }
            
        }
        
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    /**
     * 请求回调接口
     */
    public interface ResultCallback<T> {
        public void onResult(T result,String s);
    }

    private Object performRequest(RequestData... params) {

        BaseResponse response;
        OkHttpClient client = createClient();
        // Only the first RequestData is used; any further arguments are ignored.
        RequestData _params = params[0];
        String serverAddress = SoftApplication.instance.getDeviceInfo().serverAddress;
        FileLogger.logInfo("serverAddress:" + serverAddress + _params.getDefinition().getOpt());
        // serverAddress ends with "/", so an opt given as "/app/..." reaches the same path as "app/...".
        String requestUrl = serverAddress + _params.getDefinition().getOpt().replaceFirst("^/", "");

        //构造一个请求消息,通过OkHttp组装一个Request对象
        FormBody.Builder formBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : _params.getParams().entrySet()) {
            formBuilder.add(entry.getKey(), entry.getValue());
            FileLogger.logInfo("参数：" + entry.getKey());
        }
        FormBody formBody = formBuilder.build();

        // User-Agent is the system version, phone model and version code joined by colons.
        Request request = new Request.Builder()
                .url(requestUrl)
                .post(formBody)
                .addHeader("User-Agent", SoftApplication.instance.getSystemVersion() + ":" + SoftApplication.instance.getPhoneModel() + ":" + SoftApplication.instance.getVersionCode())
                .build();

        //OkHttp同步提交一个请求,获取Response对象
        try {
            Response httpResponse = client.newCall(request).execute();

            // Any status other than 200, including other 2xx codes, closes the response and yields
            // null without reading the body.
            if (httpResponse.code() != 200) {
                FileLogger.logInfo("========response.code()----" + httpResponse.code());
                FileLogger.logInfo("========response.message()----" + httpResponse.message());
                httpResponse.close();
                response = null;
            } else {
            	responseText = httpResponse.body().string();
                FileLogger.logInfo("========" + responseText);
                //根据requestData的解析Parser对responseText做对应解析,返回一个response对象
                response = _params.getParser().parse(responseText);
                
            }
        } catch (IOException e) {
            e.printStackTrace();
            response = null;
        }

        return response;
    }

}
