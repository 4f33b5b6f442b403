package com.gh.platform.plugin;

/**
 * The plugin screens' name for the host's com.gh.sdk.plugin.GHPluginActivityHelper (opens a
 * plugin screen through the proxy activity).
 */
public class GHPluginActivityHelper extends com.gh.sdk.plugin.GHPluginActivityHelper {
}
