package com.gh.ad.config;

/**
 * Ad keys shared by the games' ad configs (com.gh.ad.config.&lt;gameCode&gt;); empty when the
 * game has none.
 */
public class ADBase {
    /**
     * Static and mutable, so every game config class shares this one value.
     */
    public static String AppsFlyerKey = "";
}
