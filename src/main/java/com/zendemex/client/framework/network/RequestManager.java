package com.zendemex.client.framework.network;

import api.parse.ResponseParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds RequestData through RequestFactory, for the screens that call it by this name.
 */
public class RequestManager {

    private static RequestManager instance;

    protected RequestManager() {
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public RequestData createRequest(Map<String, ?> params, ResponseParser<?> parser,
                                     ServerInterfaceDefinition def) {
        return RequestFactory.getInstance().buildRequest(new HashMap<String, Object>(params), parser, def);
    }

    /** The result callback of RequestTask, under this class's name. */
    public interface ResultCallback<T> extends RequestTask.ResultCallback<T> {
    }
}
