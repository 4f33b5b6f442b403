/*
 * Passes GET and POST parameter maps to an HTTP adapter held in a static field, so every instance
 * uses whichever adapter the latest constructor call supplied. Before each call isReady checks
 * that adapter. When it is null, the callback gets an initialization failure, or a debug log is
 * written if no callback was given, and nothing is sent.
 */
package com.welrano.utils.network;

import android.util.Log;

import java.util.Map;

/**
 * @Desc 初始化网络请求参数类
 */
public class InitiateRequest {
    private static HttpAdapterFactory httpAdapterFactory;

    public InitiateRequest(HttpAdapterFactory adapterFactory) {
        httpAdapterFactory = adapterFactory;
    }

    /**
     * Returns true when the adapter is present and the request may proceed.
     */
    private static boolean isReady(HttpCallBack httpCallBack) {
        if (httpAdapterFactory == null) {
            if (httpCallBack != null) {
                httpCallBack.onFailure("Please initialize first PTNetworkUtil");
            } else {
                Log.d("PTNetworkUtil", "Please initialize first PTNetworkUtil");
            }
            return false;
        }
        return true;
    }

    /**
     * Method GET
     *
     * @param map
     * @param httpCallBack
     */
    public void GET(Map<String, String> map, HttpCallBack<String> httpCallBack) {
        if (isReady(httpCallBack)) {
            httpAdapterFactory.GET(map, httpCallBack);
        }
    }

    /**
     * @param map
     * @param httpCallBack
     */
    public void POST(Map<String, String> map, HttpCallBack<String> httpCallBack) {
        if (isReady(httpCallBack)) {
            httpAdapterFactory.POST(map, httpCallBack);
        }
    }
}
