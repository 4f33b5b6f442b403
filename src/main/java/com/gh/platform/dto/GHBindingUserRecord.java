/*
 * Plain holder for one user id plus a type code and an account name for each of four account
 * kinds: phone, e-mail, Facebook and Google. It is filled and read only through getters and
 * setters, none of which check their values.
 */
package com.gh.platform.dto;

/**
 * Accounts bound to one user id: for phone, e-mail, Facebook and Google the login type and the account name (null when not bound).
 */
public class GHBindingUserRecord {
    /**
     * The only field that links the four type and name pairs to one user.
     */
    private String userId;
    /**
     * The int type fields default to 0 and the name fields default to null, so a kind that is
     * never set reads as 0 and null.
     */
    private int userTypePhone;
    private String userPhoneName;
    private int userTypeEmail;
    private String userEmailName;
    private int userTypeFacebook;
    private String userFacebookName;
    private int userTypeGoogle;
    /**
     * Nothing ties a name to its type, so a caller that sets one without the other leaves them out
     * of step.
     */
    private String userGoogleName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserTypePhone() {
        return userTypePhone;
    }

    public void setUserTypePhone(int userTypePhone) {
        this.userTypePhone = userTypePhone;
    }

    public String getUserPhoneName() {
        return userPhoneName;
    }

    public void setUserPhoneName(String userPhoneName) {
        this.userPhoneName = userPhoneName;
    }

    public int getUserTypeEmail() {
        return userTypeEmail;
    }

    public void setUserTypeEmail(int userTypeEmail) {
        this.userTypeEmail = userTypeEmail;
    }

    public String getUserEmailName() {
        return userEmailName;
    }

    public void setUserEmailName(String userEmailName) {
        this.userEmailName = userEmailName;
    }

    public int getUserTypeFacebook() {
        return userTypeFacebook;
    }

    public void setUserTypeFacebook(int userTypeFacebook) {
        this.userTypeFacebook = userTypeFacebook;
    }

    public String getUserFacebookName() {
        return userFacebookName;
    }

    public void setUserFacebookName(String userFacebookName) {
        this.userFacebookName = userFacebookName;
    }

    public int getUserTypeGoogle() {
        return userTypeGoogle;
    }

    public void setUserTypeGoogle(int userTypeGoogle) {
        this.userTypeGoogle = userTypeGoogle;
    }

    public String getUserGoogleName() {
        return userGoogleName;
    }

    public void setUserGoogleName(String userGoogleName) {
        this.userGoogleName = userGoogleName;
    }
}
