/*
 * Stand-in for the common UI library's screen helper: sizes are given in units of a 1920-wide
 * design and scaled to the display's width.
 */
package com.obbetia.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.TextView;

public class SkyScreenParams {
    private static final float DESIGN_WIDTH = 1920f;
    private final DisplayMetrics metrics;

    private SkyScreenParams(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static SkyScreenParams getInstence(Context context) {
        return new SkyScreenParams(context);
    }

    public int getResolutionValue(int value) {
        return Math.round(value * metrics.widthPixels / DESIGN_WIDTH);
    }

    /** A text size for TextView.setTextSize, which takes sp. */
    public int getTextDpiValue(int value) {
        return Math.round(value * metrics.widthPixels / DESIGN_WIDTH / metrics.scaledDensity);
    }

    public void settextAlpha(TextView view, int alpha, String rgb) {
        view.setTextColor(alpha << 24 | Integer.parseInt(rgb, 16));
    }
}
