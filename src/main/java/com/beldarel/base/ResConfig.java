package com.beldarel.base;

/**
 * Logo of a game (ResBase): its drawable name and its sizes in design units, on the login pages
 * and on the find-account pages.
 */
public class ResConfig {
    private final String logoResName;
    private final int width;
    private final int height;
    private final int findAccountWidth;
    private final int findAccountHeight;

    /**
     * Every field is final and set only here, so one instance can be shared without copying.
     */
    public ResConfig(String logoResName, int width, int height, int findAccountWidth, int findAccountHeight) {
        this.logoResName = logoResName;
        this.width = width;
        this.height = height;
        this.findAccountWidth = findAccountWidth;
        this.findAccountHeight = findAccountHeight;
    }

    public String getLogoResName() {
        return logoResName;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFindAccountWidth() {
        return findAccountWidth;
    }

    public int getFindAccountHeight() {
        return findAccountHeight;
    }
}
