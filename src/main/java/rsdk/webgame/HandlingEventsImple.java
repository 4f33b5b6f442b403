/*
 * Attaches a hidden tap-sequence detector to a view and calls the caller's callback once the right
 * taps and a matching typed code are given. Each touch-down in the top-left corner region appends
 * "1" to a buffer, and one in the top-right region appends "2". When the buffer equals the organ
 * code, or a built-in default if that is empty, a dialog asks for text. Confirming with text equal
 * to the authority code, or its default, runs the callback. Both codes are static and read on
 * every event or click, so the setters affect all instances at any time.
 */
package rsdk.webgame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

public class HandlingEventsImple {

    private Activity mActivity = null;
    private HandlingEventsCallback mCallback = null;
    private StringBuilder mStringBuilder = null;
    private long mLastClickTime = 0L;
    private static String mAuthorityCode = "";
    private static String mOrganCode = "";

    private HandlingEventsImple(Activity activity, View view, HandlingEventsCallback callback) {
        mActivity = activity;
        mCallback = callback;
        mStringBuilder = new StringBuilder();
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                onTouchEvent(event);
                // Returning false leaves the touch unconsumed, so the view still handles it
                // normally.
                return false;
            }
        });
    }

    private void onTouchEvent(MotionEvent event) {
        // mLastClickTime is only refreshed here, so the buffer holds the taps of one 1.5 s window
        // that opens at the first event after the previous one expired. Taps at 0, 0.5 and 1.0 s
        // accumulate, while any event at 1.6 s clears them. Every touch action can trigger this
        // reset, not just presses.
        if(System.currentTimeMillis() - mLastClickTime > 1500L){
            mLastClickTime = System.currentTimeMillis();
            mStringBuilder.setLength(0);
        }
        WindowManager wm = mActivity.getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN://按下屏幕时触发
                int xPosition = (int) event.getX();
                int yPosition = (int) event.getY();
                // Integer division sets the bounds. With a width of 1080, x must be below 270 for
                // "1" and above 810 for "2". Taps outside both top corners append nothing.
                if(xPosition < width / 4 && yPosition < height / 4) {
                    mStringBuilder.append("1");
                }
                if(xPosition > width / 4 * 3 && yPosition < height / 4) {
                    mStringBuilder.append("2");
                }
                // Only exact equality is tested, after each press. Extra taps lengthen the buffer
                // past the code, so it cannot match until the window resets.
                if(mStringBuilder.toString().equals(mOrganCode.isEmpty()? "12121122" : mOrganCode)) {
                    // Zeroing the time makes the next event start a fresh window.
                    mLastClickTime = 0L;
                    mStringBuilder.setLength(0);
                    showAuthorizedDialog();
                }
                break;
        }
    }

    public static void setAuthorityCode(String format) {
        mAuthorityCode = format;
    }

    public static void setOrganCode(String format) {
        mOrganCode = format;
    }

    public static void setHandlingEventsOnClickListener(Activity activity, View view, HandlingEventsCallback callback) {
        // Any null argument silently leaves the view without a listener.
        if(activity == null || view == null || callback == null) {
            return;
        }
        new HandlingEventsImple(activity, view, callback);
    }

    public interface HandlingEventsCallback {
        void handlingEventsListener();
    }

    public void showAuthorizedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        final EditText editText = new EditText(mActivity);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are given in raw pixels.
        mParams.setMargins(10, 0, 10, 0);
        editText.setLayoutParams(mParams);

        builder.setView(editText);
        builder.setTitle("请输入密码");

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A mismatch does nothing further. The dialog simply closes, and the taps must be
                // repeated to try again.
                if(editText.getText().toString().equals(mAuthorityCode.isEmpty() ? "ray8888" : mAuthorityCode)){
                    mCallback.handlingEventsListener();
                }
            }
        });
        builder.show();
    }
}
