/*
 * Shows a message as a short Android toast in the given context.
 */
package com.mj.videoclip.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast.
 */
public class Toa {

    public static void to_msg(String msg, Context context) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
