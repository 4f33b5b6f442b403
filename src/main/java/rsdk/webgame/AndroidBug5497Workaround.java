/*
 * Resizes the first child of the activity's content frame so it ends where the visible window area
 * ends, which keeps it above the soft keyboard. A global-layout listener runs on every layout
 * pass. It only acts while MainActivity.isLogin is set and the top task's activity class name
 * contains "MainActivity". It then compares the visible frame's bottom edge with the last value
 * seen and, on a change, rewrites the child's layout height and requests a new layout. The content
 * frame must already have a child when assistActivity is called, since getChildAt(0) is used
 * directly.
 */
package rsdk.webgame;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.List;

public class AndroidBug5497Workaround {
    private static final String TAG = "Bug5497";
    private View mChildOfContent;
    /**
     * Starts at 0, so the first qualifying layout pass always applies a height unless the visible
     * frame's bottom is also 0.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private AndroidBug5497Workaround(final Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if(MainActivity.isLogin) {
                    if(!isTopActivity(activity)){
                        return;
                    }
                    possiblyResizeChildOfContent();
                }
            }
        });
        // Captured once and edited in place; changes to its height only take effect through the
        // requestLayout call in possiblyResizeChildOfContent.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    /**
     * The new instance is kept reachable only by the listener it registers, so no reference needs
     * to be stored.
     */
    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        Log.d(TAG, "r.bottom = " + r.bottom);
        // Returns the bottom coordinate rather than the frame's height, so a status bar at the top
        // does not shrink the result.
        return (r.bottom);
    }

    private boolean isTopActivity(Activity activity) {
        ActivityManager activityManager = (ActivityManager)
                activity.getSystemService(activity.ACTIVITY_SERVICE);
        // Only the single most recent task is requested, and index 0 is read as its top activity.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        ComponentName componentInfo = runningTaskInfos.get(0).topActivity;
        Log.d(TAG, "isTopActivity = " + componentInfo.getClassName());
        // This is a substring match, so any class whose name contains MainActivity counts as top.
        boolean isTop = componentInfo.getClassName().contains("MainActivity");
        Log.d(TAG, "isTop = " + isTop);
        return isTop;
    }

    private void possiblyResizeChildOfContent() {
        Log.d(TAG, "possiblyResizeChildOfContent invoked!");
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            Log.d(TAG, "usableHeightSansKeyboard =" + usableHeightSansKeyboard);
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A drop of more than a quarter of the root height counts as the keyboard. For a root
            // of 2000 and a bottom of 1200, the difference is 800, which exceeds 500, so the
            // height becomes 1200. For a bottom of 1900, the difference is 100, so the height
            // becomes the full 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                Log.d(TAG, "keyboard probably just became visible! height =" + frameLayoutParams.height);
            } else {
                // keyboard probably just became hidden
                Log.d(TAG, "keyboard probably just became hidden");
                frameLayoutParams.height = usableHeightSansKeyboard;
                Log.d(TAG, "keyboard probably just became hidden! height =" + frameLayoutParams.height);
            }
            mChildOfContent.requestLayout();
            // Recording the value stops later layout passes, including the one requestLayout
            // triggers, from resizing again until the visible bottom moves.
            usableHeightPrevious = usableHeightNow;
        }
    }
}
