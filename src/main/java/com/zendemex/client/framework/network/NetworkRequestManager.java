package com.zendemex.client.framework.network;

/**
 * RequestManager under the name some fragments use.
 */
public class NetworkRequestManager extends RequestManager {
}
