package com.easemob.redpacketsdk.bean;

/**
 * One failed request: what happened, on which URL, when, and the server's text.
 */
public class ErrorLogBean {

    public String event;
    public String url;
    public String time;
    public String message;
}
