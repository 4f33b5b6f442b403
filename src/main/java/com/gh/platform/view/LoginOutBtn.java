/*
 * A Button subclass that adds no behaviour. Its two constructors allow it to be created in code or
 * inflated from XML.
 */
package com.gh.platform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The member centre's logout button.
 */
public class LoginOutBtn extends Button {

    public LoginOutBtn(Context context) {
        super(context);
    }

    public LoginOutBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
