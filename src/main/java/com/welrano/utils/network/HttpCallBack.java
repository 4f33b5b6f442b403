/*
 * Receives either the typed result or an error message for a request.
 */
package com.welrano.utils.network;

/**
 * @Desc 网络请求回调，每个请求只回调一次
 */
public interface HttpCallBack<T> {
    void onSuccess(T result);

    void onFailure(String errorMsg);
}
