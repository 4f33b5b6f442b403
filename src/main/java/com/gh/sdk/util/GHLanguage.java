/*
 * Returns a text scale of 1, leaving text at its design size.
 */
package com.gh.sdk.util;

import android.content.Context;

/**
 * 各语言的界面文字缩放比例
 */
public class GHLanguage {

    /**
     * 文字缩放比例；所有语言都按设计尺寸显示，为 1
     */
    public static float getTextRate(Context context) {
        return 1.0f;
    }
}
