/*
 * Stand-in for the chat SDK's EMValueCallBack (com.hyphenate): a result that carries a value.
 */
package com.hyphenate;

public interface EMValueCallBack<T> {

    void onSuccess(T value);

    void onError(int error, String errorMsg);
}
