package com.easemob.redpacketsdk.bean;

/**
 * Where a page of records starts and how long it is, as the server answered.
 */
public class PageInfo {

    public int offset;
    public int length;
}
