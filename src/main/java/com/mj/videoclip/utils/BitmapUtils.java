package com.mj.videoclip.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving of the photo editor's pictures.
 */
public class BitmapUtils {

    /**
     * Writes the bitmap as a PNG named by the time into the app's picture folder
     * (WyFileUtil.getAppNamePath(context, "Picture")), tells the media library, and frees the
     * bitmap afterwards when recycle is true. Returns the written file.
     */
    public static File saveBitmap(Bitmap bitmap, Context context, boolean recycle) throws IOException {
        // The name has millisecond precision. Two saves in the same millisecond write the same
        // file, and the second replaces the first.
        File file = new File(WyFileUtil.getAppNamePath(context, "Picture"), System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress reports failure by returning false, not by throwing. The stream is still
            // closed by the try block.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("PNG not written: " + file);
            }
        }
        // Recycle only after compress has finished. A recycled bitmap can't be drawn again, so a
        // caller still showing it passes false.
        if (recycle) {
            bitmap.recycle();
        }
        // Sent after the stream is closed, so the scan sees the whole file.
        WyFileUtil.sendBroadcastFile(context, file);
        return file;
    }
}
