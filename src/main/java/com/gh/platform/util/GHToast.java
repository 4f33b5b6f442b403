package com.gh.platform.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.gh.utils.ResLoader;

/**
 * Toasts a string resource given by name, or the text itself when no string has that name
 * (server messages). May be called from any thread; the toast is shown on the main thread.
 */
public class GHToast {

    /**
     * Bound to the main looper, so posts from any thread show there.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    public static void showFastToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    private static void show(final Context context, String text, final int duration) {
        // A null context or null text shows nothing.
        if (context == null || text == null) {
            return;
        }
        // The resource is resolved on the calling thread, before any post.
        final String message = getText(context, text);
        // Already on the main thread: shown at once, with no post.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, duration).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, duration).show();
                }
            });
        }
    }

    /**
     * The string resource of that name, or the text itself.
     */
    private static String getText(Context context, String nameOrText) {
        // A non-zero id means a string of that name exists; otherwise the text is shown unchanged.
        if (ResLoader.getId(context, "string", nameOrText) != 0) {
            return ResLoader.getString(context, nameOrText);
        }
        return nameOrText;
    }
}
