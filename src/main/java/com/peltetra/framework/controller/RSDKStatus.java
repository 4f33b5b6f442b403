/*
 * Two public static flags record lifecycle calls made before init.
 */
package com.peltetra.framework.controller;

/**
 * 初始化完成前被调用的生命周期方法，初始化成功后补调
 */
public class RSDKStatus {
    public static boolean isNeedCallStart = false;
    public static boolean isNeedCallResume = false;
}
