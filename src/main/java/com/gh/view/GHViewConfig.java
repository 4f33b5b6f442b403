package com.gh.view;

/**
 * Reference (design) sizes the screens are laid out in, and the text size rate of the current
 * language. GHFixHelper scales design units to the real screen against these.
 */
public class GHViewConfig {
    /**
     * GHFixHelper divides by these, so both must stay positive. The width is compared with the
     * screen's short side, and the height with the long side.
     */
    private int designWidth = 1080;
    private int designHeight = 1920;
    private int designInnerWidth = 1020;
    private int designInnerHeight = 1020;
    /**
     * This multiplies every scaled text size; 1.0 leaves sizes unchanged.
     */
    private float textRate = 1.0f;
    private boolean isPad;

    public int getDesignWidth() {
        return designWidth;
    }

    public void setDesignWidth(int designWidth) {
        this.designWidth = designWidth;
    }

    public int getDesignHeight() {
        return designHeight;
    }

    public void setDesignHeight(int designHeight) {
        this.designHeight = designHeight;
    }

    public int getDesignInnerWidth() {
        return designInnerWidth;
    }

    public void setDesignInnerWidth(int designInnerWidth) {
        this.designInnerWidth = designInnerWidth;
    }

    public int getDesignInnerHeight() {
        return designInnerHeight;
    }

    public void setDesignInnerHeight(int designInnerHeight) {
        this.designInnerHeight = designInnerHeight;
    }

    public float getTextRate() {
        return textRate;
    }

    public void setTextRate(float textRate) {
        this.textRate = textRate;
    }

    /**
     * True on a large (tablet) screen; set by GHFixView from the screen's configuration.
     */
    public boolean isPad() {
        return isPad;
    }

    public void setPad(boolean isPad) {
        this.isPad = isPad;
    }
}
