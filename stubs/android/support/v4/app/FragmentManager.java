// Stand-in for the Android support library's android.support.v4.app.FragmentManager, written for
// this project, with the members Glide 3 calls: the fragments of an activity (or of a parent
// fragment) by tag, added through a FragmentTransaction, and the lifecycle calls passed on to them.
package android.support.v4.app;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FragmentManager {
    private final FragmentActivity activity;
    private final Fragment parent;
    private final Map<String, Fragment> fragments = new LinkedHashMap<String, Fragment>();
    private final List<Fragment> untagged = new ArrayList<Fragment>();

    FragmentManager(FragmentActivity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
    }

    public Fragment findFragmentByTag(String tag) {
        return tag == null ? null : fragments.get(tag);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** Takes a fragment added by a committed transaction. */
    void add(Fragment fragment, String tag) {
        if (tag != null) {
            // A second fragment with the same tag replaces the first, which then gets no lifecycle
            // calls; the library keeps both.
            fragments.put(tag, fragment);
        } else {
            untagged.add(fragment);
        }
        fragment.attach(activity, parent);
    }

    private List<Fragment> all() {
        List<Fragment> all = new ArrayList<Fragment>(fragments.values());
        all.addAll(untagged);
        return all;
    }

    void dispatchStart() {
        for (Fragment fragment : all()) {
            fragment.onStart();
        }
    }

    void dispatchStop() {
        for (Fragment fragment : all()) {
            fragment.onStop();
        }
    }

    void dispatchDestroy() {
        for (Fragment fragment : all()) {
            fragment.onDestroy();
            fragment.onDetach();
        }
        fragments.clear();
        untagged.clear();
    }

    void dispatchLowMemory() {
        for (Fragment fragment : all()) {
            fragment.onLowMemory();
        }
    }
}
