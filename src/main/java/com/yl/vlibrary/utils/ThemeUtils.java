/*
 * Tints an ImageView with SRC_IN, so the drawable keeps its shape and alpha but takes the colour;
 * clearFilter removes the tint; null views are ignored.
 */
package com.yl.vlibrary.utils;

import android.graphics.PorterDuff;
import android.widget.ImageView;

/**
 * Tints icons in the theme's colours.
 */
public class ThemeUtils {

    public static void RenderIcon(ImageView imageView, int color) {
        if (imageView != null) {
            imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public static void clearFilter(ImageView imageView) {
        if (imageView != null) {
            imageView.clearColorFilter();
        }
    }
}
