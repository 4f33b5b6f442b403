package com.gh.sdk.view;

/**
 * 宿主界面的尺寸适配，沿用插件的 com.gh.view.GHFixView（GHFixView.getInstance()）
 */
public class GHFixView extends com.gh.view.GHFixView {
}
