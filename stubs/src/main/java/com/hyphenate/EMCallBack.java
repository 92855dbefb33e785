/*
 * Stand-in for the chat SDK's EMCallBack (com.hyphenate): the result of an action such as
 * login or logout, answered by the in-process chat replacement in com.hyphenate.chat.
 */
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
