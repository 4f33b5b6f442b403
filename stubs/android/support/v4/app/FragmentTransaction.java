// Stand-in for the Android support library's android.support.v4.app.FragmentTransaction, written
// for this project, with the members Glide 3 calls: fragments added with a tag, taken by the
// FragmentManager when the transaction is committed.
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Fragment> added = new ArrayList<Fragment>();
    private final List<String> tags = new ArrayList<String>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(Fragment fragment, String tag) {
        added.add(fragment);
        tags.add(tag);
        return this;
    }

    /** Applies the transaction at once; returns its id (none here, -1). */
    public int commitAllowingStateLoss() {
        // The library only schedules the commit for the main thread.
        for (int i = 0; i < added.size(); i++) {
            manager.add(added.get(i), tags.get(i));
        }
        added.clear();
        tags.clear();
        return -1;
    }
}
