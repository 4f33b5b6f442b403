package com.gh.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Turns design units (GHViewConfig, 1080x1920) into screen pixels. Widths scale with the
 * screen's short side over the design width, heights with the long side over the design height,
 * so the same numbers serve portrait and landscape games.
 */
public class GHFixHelper {

    /**
     * SCREEN: the view's height scales with the screen height. WINDOWS: the view sits in a
     * dialog window (sized by width), so its height scales like its width.
     */
    public enum ViewType {
        SCREEN, WINDOWS
    }

    /**
     * This marks views whose padding and text size are already scaled, so a second fixView cannot
     * scale them twice. Weak keys let the views be collected.
     */
    private static final Map<View, Boolean> fixedViews = new WeakHashMap<View, Boolean>();

    private final View view;
    /**
     * -1 means not set, and builder writes only values >= 0, so 0 is a valid size.
     */
    private float width = -1;
    private float height = -1;
    private float marginLeft = -1;

    protected GHFixHelper() {
        this(null);
    }

    private GHFixHelper(View view) {
        this.view = view;
    }

    public static GHFixHelper on(View view) {
        return new GHFixHelper(view);
    }

    public GHFixHelper setWidth(float width) {
        this.width = width;
        return this;
    }

    public GHFixHelper setHeight(float height) {
        this.height = height;
        return this;
    }

    public GHFixHelper setMarginLeft(float marginLeft) {
        this.marginLeft = marginLeft;
        return this;
    }

    /**
     * Writes the scaled sizes set above into the view's layout params.
     */
    public void builder(ViewType type) {
        Context context = view.getContext();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view without params gets MarginLayoutParams, so that a left margin can still be
            // applied.
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (width >= 0) {
            params.width = (int) getFixWidth(context, width);
        }
        if (height >= 0) {
            // A WINDOWS view's height uses the width scale, matching a dialog that is sized by
            // width.
            params.height = (int) (type == ViewType.WINDOWS ? getFixWidth(context, height) : getFixHeight(context, height));
        }
        if (marginLeft >= 0 && params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).leftMargin = (int) getFixWidth(context, marginLeft);
        }
        // The params are always set back on the view, so a view that had no params gets them and a
        // layout pass is requested.
        view.setLayoutParams(params);
    }

    public static float getFixWidth(Context context, float designWidth) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The short side makes the result the same in portrait and landscape. For example, a
        // 720x1280 screen with design width 1080 maps 540 to 360 px.
        float shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        return designWidth * shortSide / GHFixView.getInstance().getViewConfig(context).getDesignWidth();
    }

    public static float getFixHeight(Context context, float designHeight) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // On a 720x1280 screen with design height 1920, 960 maps to 1280 * 960 / 1920 = 640 px.
        float longSide = Math.max(dm.widthPixels, dm.heightPixels);
        return designHeight * longSide / GHFixView.getInstance().getViewConfig(context).getDesignHeight();
    }

    /**
     * Scales the sizes and margins of a child's layout params read from XML (design pixels).
     */
    static void fixLayoutParams(Context context, ViewGroup.LayoutParams params) {
        // Only positive sizes are scaled. MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 keep their
        // meaning.
        if (params.width > 0) {
            params.width = (int) getFixWidth(context, params.width);
        }
        if (params.height > 0) {
            params.height = (int) getFixHeight(context, params.height);
        }
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            // Margins are scaled whatever their sign; 0 stays 0.
            margins.leftMargin = (int) getFixWidth(context, margins.leftMargin);
            margins.rightMargin = (int) getFixWidth(context, margins.rightMargin);
            margins.topMargin = (int) getFixHeight(context, margins.topMargin);
            margins.bottomMargin = (int) getFixHeight(context, margins.bottomMargin);
        }
    }

    /**
     * Scales a view's padding and, for text, its text size (times the language's text rate),
     * once per view.
     */
    static void fixView(View view) {
        if (fixedViews.containsKey(view)) {
            return;
        }
        fixedViews.put(view, Boolean.TRUE);
        Context context = view.getContext();
        view.setPadding((int) getFixWidth(context, view.getPaddingLeft()),
                (int) getFixHeight(context, view.getPaddingTop()),
                (int) getFixWidth(context, view.getPaddingRight()),
                (int) getFixHeight(context, view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            float rate = GHFixView.getInstance().getViewConfig(context).getTextRate();
            // getTextSize is already in pixels, so the size is rescaled as a design pixel value.
            // For example, 36 px with a 720 short side, design width 1080 and rate 1.0 gives 24
            // px.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getFixWidth(context, text.getTextSize()) * rate);
        }
    }
}
