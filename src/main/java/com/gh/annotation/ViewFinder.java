package com.gh.annotation;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.gh.utils.ResLoader;
import com.gh.utils.ViewUtilV2;

/**
 * Finds views by their id name inside one root view; ViewUtilV2 uses it to fill the gh_* fields.
 */
public class ViewFinder {
    private final View view;
    private final Context context;

    public ViewFinder(View view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * The view whose id has this name, or null when the root holds none.
     */
    public View findViewById(String idName) {
        int id = ResLoader.getId(context, idName);
        // An unknown id name resolves to 0. The check comes before the lookup, so findViewById
        // never runs with 0.
        if (id == 0 || view == null) {
            return null;
        }
        return view.findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Fills the activity's gh_* view fields from its current content view.
     */
    public static void init(Activity activity) {
        // The search starts at the decor view, so setContentView must already have run.
        ViewUtilV2.initView(activity, new ViewFinder(activity.getWindow().getDecorView(), activity));
    }
}
