package com.gh.sdk.util;

/**
 * 宿主 Toast，沿用插件的 com.gh.platform.util.GHToast
 */
public class GHToast extends com.gh.platform.util.GHToast {
}
