package com.beldarel.res;

import com.beldarel.base.ResBase;
import com.beldarel.base.ResConfig;

/**
 * This game's logo, found by name (GHUtil.setLogoView, GHBitmap): drawable gh_logo, 600 x 200
 * design units on the login pages and 400 x 130 on the find-account pages.
 */
public class Default extends ResBase {

    @Override
    public ResConfig getResConfig() {
        // A new object on each call. The name must match a drawable, because the logo is looked up
        // by name.
        return new ResConfig("gh_logo", 600, 200, 400, 130);
    }
}
