package com.zendemex.client.framework.network;

/**
 * The request task under the name some screens use; its ResultCallback is RequestTask's.
 */
public class RequestHandler extends RequestTask {
}
