package com.gh.platform.listener;

/**
 * Told by a login action when the account just logged in should be bound (guest account with no
 * phone or e-mail): the screen forwards the text to the host as callback 19.
 */
public interface GHLoginActionListener {
    /**
     * Only the text is passed; the account to bind is not given.
     */
    void showLoginBindingToast(String message);
}
