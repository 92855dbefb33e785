package com.zendemex.client.framework.network;

import api.parse.ResponseParser;

import java.util.Map;

/**
 * RequestData that also names the response type its parser gives.
 */
public class Request<T> extends RequestData {

    public Request(ServerInterfaceDefinition def, Map<String, String> params, ResponseParser<?> parser) {
        super(def, params, parser);
    }
}
