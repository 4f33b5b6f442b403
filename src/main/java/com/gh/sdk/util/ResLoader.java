package com.gh.sdk.util;

/**
 * 按名字取资源，沿用插件的 com.gh.utils.ResLoader
 */
public class ResLoader extends com.gh.utils.ResLoader {
}
