/*
 * Lazily created singleton that wraps caller parameters into the form RequestTask posts: every key
 * and value is serialized together as one JSON string under the info field, with a fixed value
 * under auth beside it.
 */
package com.zendemex.client.framework.network;

import com.alibaba.fastjson.JSONObject;
import com.zendemex.client.application.SoftApplication;

import api.parse.ResponseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 构建请求消息的工厂
 */
public class RequestFactory {

    private SoftApplication application = SoftApplication.instance;

    private static RequestFactory instance = null;

    private RequestFactory() {
    }

    public static RequestFactory getInstance() {
        if (instance == null) {
            instance = new RequestFactory();
        }
        return instance;
    }

    /**
     * 根据参数组装RequestData
     */
    public RequestData buildRequest(Map<String, Object> params,
                                    ResponseParser<?> parser, ServerInterfaceDefinition def) {
        // Stays null if anything in the try throws, for example a null params map, so callers must
        // check for null before executing the request.
        RequestData requestData = null;
        try {
        	
            JSONObject jsonParam = new JSONObject();
            // Values keep their JSON types, so {id=5} is sent as the single field info={"id":5}.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                jsonParam.put(entry.getKey(), entry.getValue());
            }
            
            String jsonStr = jsonParam.toJSONString();
            Map<String, String> finalParams = new HashMap<>();
            finalParams.put("info", jsonStr);
            finalParams.put("auth", "YOUR_AUTH_KEY");
            requestData = new RequestData(def, finalParams, parser);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestData;
    }
}
