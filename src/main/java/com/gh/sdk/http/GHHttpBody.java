/*
 * Exposes GHPostBean's urlid under the name requestType; both accessors read and write that same
 * inherited value.
 */
package com.gh.sdk.http;

import com.gh.core.GHPostBean;

/**
 * 宿主的请求内容；requestType 即请求编号（urlid）
 */
public class GHHttpBody extends GHPostBean {

    public GHHttpBody() {
        super();
    }

    public void setRequestType(int requestType) {
        setUrlid(requestType);
    }

    public int getRequestType() {
        return getUrlid();
    }
}
