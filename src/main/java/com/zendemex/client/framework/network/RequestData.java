/*
 * Carries one request from RequestFactory to RequestTask or ImageUploader: the definition whose
 * opt is appended to the server address, the string form fields to post, and the parser that turns
 * the reply text into a response object.
 */
package com.zendemex.client.framework.network;

import api.parse.ResponseParser;

import java.util.Map;

/**
 * 网络请求数据
 */
public class RequestData {
    /**
     * 请求地址
     */
    private ServerInterfaceDefinition def;
    /**
     * 请求参数
     */
    private Map<String, String> params;
    
    /**
     * 请求解析
     * 泛型通配符 ResponseParser<?> 代表可以接受任意一个类型的对象
     */
    private ResponseParser<?> parser;

    public RequestData(ServerInterfaceDefinition def, Map<String, String> parms, ResponseParser<?> parser) {
        super();
        this.def = def;
        this.params = parms;
        this.parser = parser;
    }

    public Map<String, String> getParams() {
        return params;
    }
    
    public ServerInterfaceDefinition getDefinition() {
        return def;
    }

    public ResponseParser<?> getParser() {
        return parser;
    }
}
