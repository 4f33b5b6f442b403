// Stand-in for the Android support library's android.support.v4.app.FragmentActivity, written for
// this project. The app has no such activity; Glide 3 (RequestManagerRetriever) names the class and
// calls getSupportFragmentManager on it. An activity whose FragmentManager holds its fragments and
// passes them the activity's start, stop, destroy and low-memory calls.
package android.support.v4.app;

import android.app.Activity;

/**
 * Fragments here never get create, resume or pause calls.
 */
public class FragmentActivity extends Activity {
    private final FragmentManager fragments = new FragmentManager(this, null);

    public FragmentManager getSupportFragmentManager() {
        return fragments;
    }

    @Override
    protected void onStart() {
        super.onStart();
        fragments.dispatchStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        fragments.dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments.dispatchDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        fragments.dispatchLowMemory();
    }
}
