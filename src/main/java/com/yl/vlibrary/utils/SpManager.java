/*
 * Both methods open the named file in private mode; the editor from startWrite keeps nothing until
 * apply or commit is called on it.
 */
package com.yl.vlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Opens a SharedPreferences file for reading or writing.
 */
public class SpManager {

    public static SharedPreferences startRead(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor startWrite(Context context, String name) {
        return startRead(context, name).edit();
    }
}
