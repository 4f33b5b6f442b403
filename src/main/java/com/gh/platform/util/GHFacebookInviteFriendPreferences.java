package com.gh.platform.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Facebook friends already invited, kept per user and server (one id set under "userId_serverCode").
 */
public class GHFacebookInviteFriendPreferences {

    private static final String FILE_NAME = "gh_fb_invite_friends";

    private SharedPreferences mSharedPreferences;

    public GHFacebookInviteFriendPreferences(Context context) {
        mSharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A copy the caller may change; empty when nobody was invited yet.
     */
    public Set<String> getInvitedFriends(String userId, String serverCode) {
        // The set SharedPreferences returns must not be changed in place, so callers get a copy.
        return new HashSet<String>(mSharedPreferences.getStringSet(key(userId, serverCode), new HashSet<String>()));
    }

    /**
     * Replaces the stored set; false when it could not be written.
     */
    public boolean setInvitedFriend(String userId, String serverCode, Set<String> friendIds) {
        return mSharedPreferences.edit().putStringSet(key(userId, serverCode), new HashSet<String>(friendIds)).commit();
    }

    private static String key(String userId, String serverCode) {
        // User "12" on server "s1" is stored under "12_s1".
        return userId + "_" + serverCode;
    }
}
