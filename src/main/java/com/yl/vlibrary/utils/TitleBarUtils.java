/*
 * Switches the window's fullscreen flag to hide or show the status bar; the three-argument form
 * also colours the bar when it is shown.
 */
package com.yl.vlibrary.utils;

import android.app.Activity;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Hides or shows the status bar of a screen, optionally in a colour.
 */
public class TitleBarUtils {

    public static void hideTitle(boolean hide, Activity activity) {
        if (hide) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void hideTitle(boolean hide, Activity activity, int colorRes) {
        hideTitle(hide, activity);
        // colorRes is a colour resource id, resolved through ContextCompat, not a colour value; it
        // is applied only when the bar is shown.
        if (!hide) {
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }
}
