package com.gh.sdk.view;

/**
 * 宿主界面的设计尺寸，沿用插件的 com.gh.view.GHViewConfig
 */
public class GHViewConfig extends com.gh.view.GHViewConfig {
}
