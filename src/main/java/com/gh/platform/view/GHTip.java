package com.gh.platform.view;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.gh.utils.ResLoader;

/**
 * Tip dialog with a title, a message and one or two buttons. Titles, messages and button texts
 * are string resource names, or the text itself when no string has that name; setMessageStr
 * always takes the text. The dialog is not cancelable: it closes through its buttons.
 */
public class GHTip {
    private final Context context;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    private SingleListener singleListener;
    private DoubleListener doubleListener;

    public GHTip(Context context) {
        this.context = context;
    }

    public GHTip setTitle(String title) {
        this.title = getText(title);
        return this;
    }

    public GHTip setMessage(String message) {
        this.message = getText(message);
        return this;
    }

    public GHTip setMessageStr(String message) {
        this.message = message;
        return this;
    }

    /**
     * One button; listener may be null (the button only closes the tip).
     */
    public GHTip setOnSingleListener(String buttonText, SingleListener listener) {
        this.positiveText = getText(buttonText);
        this.negativeText = null;
        this.singleListener = listener;
        this.doubleListener = null;
        return this;
    }

    /**
     * One button whose text is always a string resource name.
     */
    public GHTip setOnSingleListenerName(String buttonName, SingleListener listener) {
        // setOnSingleListener runs first to clear the double listener and the negative text. Its
        // text is then replaced by a string lookup, so the literal-text fallback never applies
        // here.
        setOnSingleListener(buttonName, listener);
        this.positiveText = ResLoader.getString(context, buttonName);
        return this;
    }

    /**
     * Clears the single listener. Either text may be a string name or literal text.
     */
    public GHTip setOnDoubleListener(String negativeText, String positiveText, DoubleListener listener) {
        this.negativeText = getText(negativeText);
        this.positiveText = getText(positiveText);
        this.doubleListener = listener;
        this.singleListener = null;
        return this;
    }

    /**
     * Shows the tip unless the context is a finishing activity.
     */
    public void show() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null title leaves the dialog untitled, while the message is set even when null.
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // At most one of the two listeners is set, since each setter clears the other.
                // With neither set, the button only dismisses.
                if (singleListener != null) {
                    singleListener.onPositive();
                } else if (doubleListener != null) {
                    doubleListener.onPositive();
                }
            }
        });
        // negativeText is non-null only after setOnDoubleListener with a non-null text. So a
        // single-button tip has no negative button.
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (doubleListener != null) {
                        doubleListener.onNegative();
                    }
                }
            });
        }
        builder.create().show();
    }

    private String getText(String nameOrText) {
        // A value counts as a string name only when its id is not 0. Otherwise it is returned
        // unchanged, null included.
        if (nameOrText != null && ResLoader.getId(context, "string", nameOrText) != 0) {
            return ResLoader.getString(context, nameOrText);
        }
        return nameOrText;
    }

    public interface SingleListener {
        void onPositive();
    }

    public interface DoubleListener {
        void onPositive();

        void onNegative();
    }
}
