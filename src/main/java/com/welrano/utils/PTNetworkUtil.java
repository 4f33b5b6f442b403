/*
 * Sets up the SDK's network layer once and holds the request address in static state. init builds
 * a Retrofit-backed adapter, wraps it in an InitiateRequest and an InitData, and returns the
 * shared InitData. URL stores the address and returns the shared InitiateRequest, whose GET or
 * POST later reads that address back through getUrl.
 */
package com.welrano.utils;

import android.content.Context;

import com.welrano.utils.network.HttpAdapterFactory;
import com.welrano.utils.network.InitData;
import com.welrano.utils.network.InitiateRequest;
import com.welrano.utils.network.RetrofitUtils;

/**
 * @Desc 网络请求帮助类
 */
public class PTNetworkUtil {
    private static PTNetworkUtil instance;
    private static InitData initData;
    private static HttpAdapterFactory httpAdapterFactory;
    private static InitiateRequest initiateRequest;

    public PTNetworkUtil() {

    }

    private PTNetworkUtil(Context context) {
        httpAdapterFactory = new RetrofitUtils(context);
        initiateRequest = new InitiateRequest(httpAdapterFactory);
        initData = new InitData(initiateRequest, httpAdapterFactory);
    }

    public static InitData init(Context context) {
        // Locking on the class makes concurrent first calls build the adapter only once; later
        // calls ignore their context and return the same InitData.
        synchronized (PTNetworkUtil.class) {
            if (instance == null) {
                instance = new PTNetworkUtil(context);
            }
            return initData;
        }
    }

    /**
     * 初步地址
     * @param url
     * @return
     */
    public static InitiateRequest URL(String url) {
        mUrl = url == null ? "" : url;
        return getInitiateRequest();
    }

    private static InitiateRequest getInitiateRequest() {
        if (initiateRequest == null) {
            initiateRequest = new InitiateRequest(httpAdapterFactory);
        }

        return initiateRequest;
    }

    private static String mUrl = "";
    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url == null ? "" : url;
    }
}
