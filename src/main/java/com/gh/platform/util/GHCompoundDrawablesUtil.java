package com.gh.platform.util;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Icons drawn beside the text of a TextView / EditText.
 */
public class GHCompoundDrawablesUtil {

    /**
     * Puts the drawable at the left of the text, at its own size; null removes it.
     */
    public static void setCompoundDrawablesLeft(TextView textView, Drawable drawable) {
        if (textView == null) {
            return;
        }
        if (drawable != null) {
            // setCompoundDrawables draws nothing for a drawable without bounds, so they are set to
            // its intrinsic size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        textView.setCompoundDrawables(drawable, null, null, null);
    }
}
