package com.gh.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Holds the GHViewConfig that the current screens were set up with (GHBaseActivity.onInit).
 * Before any init a default 1080x1920 config is used.
 */
public class GHFixView {
    private static GHFixView instance;
    private GHViewConfig viewConfig;

    protected GHFixView() {
    }

    public static GHFixView getInstance() {
        if (instance == null) {
            instance = new GHFixView();
        }
        return instance;
    }

    public void init(Activity activity, GHViewConfig config) {
        // The pad flag is always recomputed from this activity's screen, which overrides any value
        // the caller put in the config.
        config.setPad(isLargeScreen(activity));
        this.viewConfig = config;
    }

    public GHViewConfig getViewConfig(Context context) {
        if (viewConfig == null) {
            // The default config is created on the first read, and its pad flag comes from the
            // context of that first call.
            viewConfig = new GHViewConfig();
            viewConfig.setPad(isLargeScreen(context));
        }
        return viewConfig;
    }

    /**
     * True when the screen's short side has at least the design width in pixels, i.e. design
     * units are drawn at full size or larger.
     */
    public boolean isStandardPx(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // On a 720x1280 screen with design width 1080, 720 < 1080 gives false.
        return Math.min(dm.widthPixels, dm.heightPixels) >= getViewConfig(context).getDesignWidth();
    }

    private static boolean isLargeScreen(Context context) {
        // The mask keeps only the size bits; LARGE and XLARGE both count as large.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
