package com.gh.platform.listener;

import java.util.HashMap;

/**
 * Told when quick login (104) is refused with code 2011: the saved session is no longer valid.
 * The map holds the "userId" and "username" of the account that was tried.
 */
public interface GHLoginFreeTokenInvalidListener {
    /**
     * A raw map of Objects: read "userId" and "username" and cast them yourself.
     */
    void onLoginFreeTokenInvalidListener(HashMap<String, Object> map);
}
