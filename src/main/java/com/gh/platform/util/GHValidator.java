package com.gh.platform.util;

import java.util.regex.Pattern;

/**
 * Checks of what the user typed.
 */
public class GHValidator {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * Whether the text is an e-mail address (name@domain.tld).
     */
    public static boolean isEmail(String email) {
        // Null is false; surrounding spaces are trimmed before matching.
        return email != null && EMAIL.matcher(email.trim()).matches();
    }
}
