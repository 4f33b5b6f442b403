/*
 * Host-side tip dialog that only passes its context to the plugin's GHTip.
 */
package com.gh.sdk.util;

import android.content.Context;

/**
 * 宿主提示框，沿用插件的 com.gh.platform.view.GHTip
 */
public class GHTip extends com.gh.platform.view.GHTip {

    public GHTip(Context context) {
        super(context);
    }
}
