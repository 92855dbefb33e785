/*
 * Adapts RequestTask's result callback to a simpler listener: the constructor installs a
 * ResultCallback that passes each result and its json string to the given OnCompleteListener. When
 * the listener is null, the result is dropped.
 */
package com.zendemex.client.framework.network;

/**
 * RequestTask that hands its result to an OnCompleteListener.
 */
public class HttpRequestAsyncTask<T> extends RequestTask {

    @SuppressWarnings("unchecked")
    public HttpRequestAsyncTask(final OnCompleteListener<T> listener) {
        setCallback(new ResultCallback<T>() {
            @Override
            public void onResult(T result, String json) {
                if (listener != null) {
                    listener.onComplete(result, json);
                }
            }
        });
    }

    public interface OnCompleteListener<T> {
        void onComplete(T result, String json);
    }
}
