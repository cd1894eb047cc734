package com.yl.vlibrary.utils;

import android.content.Context;

import com.yl.vlibrary.app.LConstant;

/**
 * Values kept in the program's SharedPreferences file.
 */
public class VSPUtils {

    public static void saveBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background. A read right after still sees the new value from
        // memory.
        SpManager.startWrite(context, LConstant.SP_NAME).putBoolean(key, value).apply();
    }
}
