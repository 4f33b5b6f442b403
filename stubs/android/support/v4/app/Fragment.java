// Stand-in for the Android support library's android.support.v4.app.Fragment, written for this
// project, with the members Glide 3 calls (SupportRequestManagerFragment extends it). A fragment
// without a view: it knows its activity and parent, has child fragments and gets the lifecycle
// calls from its FragmentManager.
package android.support.v4.app;

import android.app.Activity;

public class Fragment {
    private FragmentActivity activity;
    private Fragment parent;
    private FragmentManager children;

    public Fragment() {
    }

    /** Called by the FragmentManager that takes this fragment. */
    void attach(FragmentActivity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
        onAttach(activity);
    }

    public final FragmentActivity getActivity() {
        return activity;
    }

    public final Fragment getParentFragment() {
        return parent;
    }

    public final FragmentManager getChildFragmentManager() {
        if (children == null) {
            children = new FragmentManager(activity, this);
        }
        return children;
    }

    public void onAttach(Activity activity) {
    }

    public void onDetach() {
    }

    /**
     * Children start only if a subclass calls super; the library dispatches to them itself.
     */
    public void onStart() {
        if (children != null) {
            children.dispatchStart();
        }
    }

    public void onStop() {
        if (children != null) {
            children.dispatchStop();
        }
    }

    public void onDestroy() {
        if (children != null) {
            children.dispatchDestroy();
        }
    }

    public void onLowMemory() {
        if (children != null) {
            children.dispatchLowMemory();
        }
    }
}
