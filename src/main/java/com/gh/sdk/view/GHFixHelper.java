package com.gh.sdk.view;

/**
 * 宿主界面的尺寸换算，沿用插件的 com.gh.view.GHFixHelper
 */
public class GHFixHelper extends com.gh.view.GHFixHelper {
}
