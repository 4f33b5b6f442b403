/*
 * Describes one request as a mutable holder: the url and its urlid, optional header and body maps,
 * a Class value, extra data, and flags for timing, retry, loading, error handling and toasts.
 * Callers build it through one of the chained constructors and adjust it with setters. Nothing
 * here reads the flags, so the defaults below hold unless a setter changes them.
 */
package com.gh.core;

import java.util.HashMap;

public class GHPostBean {
    private int urlid;
    private String url;
    /**
     * Maps are stored by reference, not copied, so later changes the caller makes to them show
     * through the getters.
     */
    private HashMap<String, String> headerMap;
    private boolean isNative = false;

    private Class clazz;
    private HashMap<String, String> bodyMap;
    private HashMap<String, Object> data;
    private Object obj;
    /**
     * Defaults to 60 * 1000 = 60000; setTime checks no unit or range when it replaces this value.
     */
    private int time = 60 * 1000;
    private boolean isHandlerError = true;
    private boolean showRetry = false;
    private boolean isHandlerService = true;
    private boolean isShowLoading = true;
    /**
     * retryCount and errorCode start at 0 and change only through their setters.
     */
    private int retryCount;
    private boolean isShowErrorToast = true;
    private int errorCode;



    /**
     * Leaves url and all maps null and urlid 0.
     */
    public GHPostBean(){

    }

    public GHPostBean(String url, int urlid) {
        this.url = url;
        this.urlid = urlid;
    }

    /**
     * Delegates to the two-argument constructor, so headerMap stays null here.
     */
    public GHPostBean(String url, int urlid, HashMap<String, String> bodyMap) {
        this(url, urlid);
        this.bodyMap = bodyMap;
    }

    /**
     * Passing a literal null as the fourth argument does not compile, since it matches both this
     * Class overload and the header/body overload; cast it to pick one.
     */
    public GHPostBean(String url, int urlid, HashMap<String, String> bodyMap, Class clazz) {
        this(url, urlid, bodyMap);
        this.clazz = clazz;
    }

    /**
     * Note the order: the third argument is the header map and the fourth is the body, whereas the
     * three-argument constructor takes the body third.
     */
    public GHPostBean(String url, int urlid, HashMap<String, String> headerMap, HashMap<String, String> bodyMap) {
        this(url, urlid, bodyMap);
        this.headerMap = headerMap;
    }

    public int getUrlid() {
        return urlid;
    }

    public void setUrlid(int urlid) {
        this.urlid = urlid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HashMap<String, String> getBodyMap() {
        return bodyMap;
    }

    public void setBodyMap(HashMap<String, String> bodyMap) {
        this.bodyMap = bodyMap;
    }

    public boolean isNative() {
        return isNative;
    }

    public void setNative(boolean isNative) {
        this.isNative = isNative;
    }

    public HashMap<String, String> getHeaderMap() {
        return headerMap;
    }

    public void setHeaderMap(HashMap<String, String> headerMap) {
        this.headerMap = headerMap;
    }

    public HashMap<String, Object> getData() {
        return data;
    }

    public void setData(HashMap<String, Object> data) {
        this.data = data;
    }

    public Class getClazz() {
        return clazz;
    }

    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }

    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }


    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isShowRetry() {
        return showRetry;
    }

    public void setShowRetry(boolean showRetry) {
        this.showRetry = showRetry;
    }

    public boolean isHandlerService() {
        return isHandlerService;
    }

    public void setHandlerService(boolean handlerService) {
        isHandlerService = handlerService;
    }

    public boolean isShowLoading() {
        return isShowLoading;
    }

    public void setShowLoading(boolean showLoading) {
        isShowLoading = showLoading;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public boolean isHandlerError() {
        return isHandlerError;
    }

    public void setHandlerError(boolean isHandlerError) {
        this.isHandlerError = isHandlerError;
    }

    public boolean isShowErrorToast() {
        return isShowErrorToast;
    }

    public void setShowErrorToast(boolean showErrorToast) {
        isShowErrorToast = showErrorToast;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
