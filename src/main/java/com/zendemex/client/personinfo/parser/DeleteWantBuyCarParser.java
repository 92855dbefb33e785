package com.zendemex.client.personinfo.parser;

import com.zendemex.client.framework.parser.SubBaseParser;

/** 删除意向车 解析类: the reply holds only errCode and msg. */
public class DeleteWantBuyCarParser extends SubBaseParser {
}
