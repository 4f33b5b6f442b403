package com.gh.sdk.util;

/**
 * 宿主日志，沿用插件的 com.gh.platform.util.GHLog
 */
public class GHLog extends com.gh.platform.util.GHLog {
}
