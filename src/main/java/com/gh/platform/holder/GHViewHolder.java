package com.gh.platform.holder;

import android.content.Context;
import android.view.View;

import com.gh.annotation.ViewFinder;
import com.gh.utils.ViewUtilV2;

/**
 * Row holder: the subclass's gh_* fields are filled with the row's views of those id names.
 */
public class GHViewHolder {

    public GHViewHolder(View view, Context context) {
        // Fields are filled during this constructor, so a subclass field initializer runs
        // afterwards and would overwrite the view found.
        ViewUtilV2.initView(this, new ViewFinder(view, context));
    }
}
