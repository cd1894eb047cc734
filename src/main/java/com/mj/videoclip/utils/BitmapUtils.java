package com.mj.videoclip.utils;

import android.content.Context;
import android.graphics.Bitmap;

// filled by issue 7
public class BitmapUtils {
    public static void saveBitmap(Bitmap bitmap, Context context, boolean b) {
    }
}
