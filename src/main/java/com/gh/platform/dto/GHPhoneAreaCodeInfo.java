/*
 * Holds one area code entry as three strings with plain accessors.
 */
package com.gh.platform.dto;

/**
 * One phone area code: shown name, value (the code) and comments.
 */
public class GHPhoneAreaCodeInfo {
    private String name;
    /**
     * The code is stored as a String, so a leading plus sign or zeros are kept as given.
     */
    private String value;
    private String comments;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }
}
