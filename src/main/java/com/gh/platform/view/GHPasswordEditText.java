/*
 * A text field that masks its input. Every constructor ends in init, which sets the password input
 * type and the dot transformation.
 */
package com.gh.platform.view;

import android.content.Context;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Text field for a password: the text is hidden as it is typed.
 */
public class GHPasswordEditText extends EditText {

    public GHPasswordEditText(Context context) {
        super(context);
        init();
    }

    public GHPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GHPasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Both settings are needed: the input type marks the field as a password for the keyboard, and
     * the transformation method masks the characters on screen.
     */
    private void init() {
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }
}
