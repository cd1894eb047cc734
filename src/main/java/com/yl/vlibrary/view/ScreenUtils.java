package com.yl.vlibrary.view;

import android.content.Context;

/**
 * Sizes given on a 375-wide design, scaled to the screen width.
 */
public class ScreenUtils {

    private static final float DESIGN_WIDTH = 375f;

    public static int getPxWithPcScale(Context context, float value) {
        // For example, 20 on a 1080-px-wide screen gives round(20 × 1080 / 375) = round(57.6) = 58
        // px.
        return Math.round(value * context.getResources().getDisplayMetrics().widthPixels / DESIGN_WIDTH);
    }
}
