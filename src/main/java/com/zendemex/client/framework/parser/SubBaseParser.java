package com.zendemex.client.framework.parser;

import api.parse.SubBaseResponseParser;

import com.zendemex.client.framework.bean.SubBaseResponse;

/**
 * Parses the common errCode/msg reply, as SubBaseResponseParser does.
 */
public class SubBaseParser extends BaseParser<SubBaseResponse> {

    @Override
    public SubBaseResponse parse(String arg) {
        return new SubBaseResponseParser().parseSubBase(arg);
    }
}
