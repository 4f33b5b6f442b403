package com.gh.platform.dto;

/**
 * One account bound to a user, as a login reply lists it: the account name and its type
 * (3 e-mail, 4 phone, 5 Facebook, 9 Google).
 */
public class GHBindingUserAccountInfo {
    private String username;
    /**
     * One of the type codes in the class comment.
     */
    private int type;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
