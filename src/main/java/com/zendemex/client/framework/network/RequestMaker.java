/*
 * Keeps one lazily created RequestMaker and turns parameters, a parser and an interface definition
 * into a typed Request. RequestFactory builds the RequestData, and its definition and params are
 * then rewrapped in a Request that carries the same parser.
 */
package com.zendemex.client.framework.network;

import api.parse.ResponseParser;

import com.zendemex.client.framework.bean.BaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds typed Requests the way RequestFactory builds RequestData.
 */
public class RequestMaker {

    private static RequestMaker instance;

    public static synchronized RequestMaker getInstance() {
        if (instance == null) {
            instance = new RequestMaker();
        }
        return instance;
    }

    public <T extends BaseResponse> Request<T> getRequest(Map<String, ?> params, ResponseParser<T> parser,
                                                          ServerInterfaceDefinition def) {
        // The params are copied into a new HashMap before building. A null params map throws here.
        RequestData data = RequestFactory.getInstance().buildRequest(new HashMap<String, Object>(params), parser, def);
        // If the factory returns null RequestData, this returns a null Request, so callers must
        // check for it.
        return data == null ? null : new Request<T>(data.getDefinition(), data.getParams(), parser);
    }
}
