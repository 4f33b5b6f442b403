package com.gh.sdk.dto;

/**
 * 宿主网络请求的结果，沿用插件的 com.gh.core.GHData
 */
public class GHData extends com.gh.core.GHData {
}
