package com.yl.vlibrary.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a picture (path, url, resource id, Bitmap, Drawable) into an ImageView with Glide, and
 * skips the load when the activity behind the context is already gone.
 */
public class GlideLoadUtils {

    public static void loadResource(Context context, Object source, ImageView imageView) {
        if (isUsable(context)) {
            Glide.with(context).load(source).into(imageView);
        }
    }

    public static void loadResource(Context context, Object source, int placeholder, ImageView imageView) {
        if (isUsable(context)) {
            // The same resource is the placeholder and the error picture.
            Glide.with(context).load(source).placeholder(placeholder).error(placeholder).into(imageView);
        }
    }

    /** Shows the picture full screen; a tap closes it. */
    public static void loadResource(Context context, Object source) {
        if (!isUsable(context)) {
            return;
        }
        // Full-screen theme without a title bar. The image is fitted inside the screen, keeping
        // its aspect ratio.
        Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView);
        loadResource(context, source, imageView);
        dialog.show();
    }

    /**
     * A finishing or destroyed activity gets no load, because Glide.with rejects a destroyed
     * activity. Any other context only has to be non-null.
     */
    private static boolean isUsable(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }
}
