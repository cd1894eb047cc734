/*
 * Writes error and debug lines to logcat under one fixed tag; a null message is logged as "null".
 */
package com.yl.vlibrary.utils;

import android.util.Log;

/**
 * Logcat under one tag.
 */
public class LogK {

    private static final String TAG = "LogK";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
