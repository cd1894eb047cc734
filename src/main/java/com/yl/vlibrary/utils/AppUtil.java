/*
 * Formats media durations as clock text, checks digit strings, shares a media file through its
 * MediaStore uri, and reads network state and screen size. The path-based stringForTime reads a
 * duration with MediaMetadataRetriever, checks it with regexIsNumber and formats it with the
 * millisecond version.
 */
package com.yl.vlibrary.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

/**
 * Small app helpers: time text, number check, sharing a file, network state, screen size.
 */
public class AppUtil {

    public static boolean regexIsNumber(String text) {
        // matches needs the whole text to be digits, at least one: "120" is true, while "", "-5",
        // "1.5" and null are false.
        return text != null && text.matches("\\d+");
    }

    /** Milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String stringForTime(int timeMs) {
        // Integer division drops leftover milliseconds; for 3,725,000 ms: 3725 s, hours 1, minutes
        // 62 % 60 = 2, seconds 5, giving "1:02:05", while 65,000 ms gives "01:05".
        int totalSeconds = timeMs / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /**
     * The duration of a media file as text: "hm" gives "h:mm:ss"/"mm:ss" as above, any other
     * format whole seconds. "00:00" when it cannot be read.
     */
    public static String stringForTime(String path, String format) {
        int duration = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (regexIsNumber(value)) {
                // A digit string too large for an int throws here and is caught below, leaving
                // duration at 0.
                duration = Integer.parseInt(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Released in finally so the retriever is freed whether or not setDataSource
                // threw.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // With duration 0, "hm" yields "00:00" and any other format yields "0".
        return "hm".equals(format) ? stringForTime(duration) : String.valueOf(duration / 1000);
    }

    /** Opens the system share sheet for a media file (through its MediaStore uri). */
    public static void share(Activity activity, File file) {
        Uri uri = null;
        Uri files = MediaStore.Files.getContentUri("external");
        // Finds the row of the external files table whose DATA column equals the absolute path;
        // its _ID, appended to that table's uri, becomes the shared content uri.
        try (Cursor cursor = activity.getContentResolver().query(files, new String[]{MediaStore.Files.FileColumns._ID},
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                uri = ContentUris.withAppendedId(files, cursor.getLong(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A file with no MediaStore row, or a failed query, ends here with a toast and nothing is
        // shared.
        if (uri == null) {
            Toast.makeText(activity, "分享失败，文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(name.endsWith(".mp3") ? "audio/*" : name.endsWith(".gif") || name.endsWith(".jpg") || name.endsWith(".png") ? "image/*" : "video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the app picked in the chooser read the content uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "分享"));
    }

    public static boolean connectStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** {width, height} of the screen in px. */
    public static int[] getScreenDispaly(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
