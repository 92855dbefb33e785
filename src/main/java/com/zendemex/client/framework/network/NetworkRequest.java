package com.zendemex.client.framework.network;

/**
 * The request task under the name some screens use.
 */
public class NetworkRequest extends RequestTask {

    /** The result callback of RequestTask, under this class's name. */
    public interface ResultCallback<T> extends RequestTask.ResultCallback<T> {
    }
}
