/*
 * Returned by PTNetworkUtil.init. URL stores the address through a new PTNetworkUtil and returns
 * the held InitiateRequest, so a request can follow in the same chain.
 */
package com.welrano.utils.network;

import com.welrano.utils.PTNetworkUtil;

/**
 * @Desc PTNetworkUtil.init 的返回值，由此设置请求地址
 */
public class InitData {
    private InitiateRequest initiateRequest;

    public InitData(InitiateRequest initiateRequest, HttpAdapterFactory httpAdapterFactory) {
        this.initiateRequest = initiateRequest;
    }

    /**
     * 设置共用的请求地址，返回发起请求的 InitiateRequest
     */
    public InitiateRequest URL(String url) {
        new PTNetworkUtil().setUrl(url);
        return initiateRequest;
    }
}
