/*
 * Passes root view and context unchanged to the plugin's ViewFinder.
 */
package com.gh.sdk.util;

import android.content.Context;
import android.view.View;

/**
 * 按字段名绑定 View，沿用插件的 com.gh.annotation.ViewFinder
 */
public class ViewFinder extends com.gh.annotation.ViewFinder {

    public ViewFinder(View view, Context context) {
        super(view, context);
    }
}
