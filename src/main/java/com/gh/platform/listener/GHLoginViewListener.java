package com.gh.platform.listener;

/**
 * Events of the login choice panel (GHLoginView) for its screen.
 */
public interface GHLoginViewListener {
    /**
     * Show the page with more ways to log in.
     */
    void showMore();
}
