package com.mj.videoclip.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.mj.videoclip.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Files of the 视频 part: the app's folders, delete / rename / move, the media-scan notice, and the
 * key file that keeps a copy of the gesture password.
 */
public class WyFileUtil {

    /** The app's folder on the device storage (named after the app), made if missing. */
    public static String getAppNamePath(Context context) {
        // The path depends on the app_name string. Renaming the app makes a new, empty folder, and
        // files in the old one are no longer found.
        File dir = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name));
        // The result is ignored; mkdirs also returns false when the folder already exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** A sub-folder of the app's folder, e.g. "Video" for the private videos. */
    public static String getAppNamePath(Context context, String sub) {
        File dir = new File(getAppNamePath(context), sub);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Tells the media library that the file was added, changed or removed. */
    public static void sendBroadcastFile(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /** Deletes a file, or a folder with its content (the folder itself only if deleteThisPath). */
    public static void deleteFolderFile(Context context, String filePath, boolean deleteThisPath) {
        File file = new File(filePath);
        // listFiles returns null for a plain file or a missing path, so a file goes straight to
        // the delete below.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are always deleted, whatever deleteThisPath says. With false, the
                // folder is emptied but kept.
                deleteFolderFile(context, child.getAbsolutePath(), true);
            }
        }
        // Only a successful delete is reported. A folder that still holds an undeletable child
        // stays in place.
        if (deleteThisPath && file.delete()) {
            sendBroadcastFile(context, file);
        }
    }

    /** Renames the file in its folder to newName and returns the file under its new name. */
    public static File rename(File file, String newName) {
        // newName is used as given, so it must include the extension.
        File dest = new File(file.getParentFile(), newName);
        // Callers get dest whether or not the rename took place.
        file.renameTo(dest);
        return dest;
    }

    /**
     * Moves (or with keepSource copies) the file into destDir under its own name; with notify the
     * media library is told about the old path, so it drops a moved file from its lists.
     */
    public static File moveData(Context context, File src, File destDir, boolean keepSource, boolean notify) throws IOException {
        // Made first so both the rename and the copy have a folder to write into.
        destDir.mkdirs();
        // The copy overwrites a file of the same name in destDir.
        File dest = new File(destDir, src.getName());
        // Rename is tried first because it moves without copying. It fails across volumes, and
        // then the bytes are copied.
        if (keepSource || !src.renameTo(dest)) {
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
                byte[] buf = new byte[64 * 1024];
                // read returns -1 at the end of the file, which ends the loop.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            // The source is removed only after both copy streams are closed.
            if (!keepSource) {
                src.delete();
            }
        }
        if (notify) {
            // Reports src, not dest. With keepSource the source still exists, so the scan only
            // refreshes it.
            sendBroadcastFile(context, src);
        }
        return dest;
    }

    /** The file's size times factor, readable, e.g. "1.25MB". */
    public static String stringForLength(File file, float factor) {
        // Example: 1,310,720 bytes × 1 → /1024 = 1280 KB → /1024 = 1.25 → "1.25MB".
        double size = file.length() * factor;
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // Stops at GB, so 2 TB shows as "2048.00GB".
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        // Bytes show no decimals: 512 gives "512B". The decimal mark follows the default locale,
        // which can give "1,25MB".
        return String.format(Locale.getDefault(), i == 0 ? "%.0f%s" : "%.2f%s", size, units[i]);
    }

    private static File pwdFile(Context context) {
        // The leading dot hides it from most file lists. It lives inside the app's folder, so
        // emptying that folder removes it.
        return new File(getAppNamePath(context), ".gesture_key");
    }

    /** Keeps the gesture password in the key file on the device storage. */
    public static void createPwdFile(Context context, String pwd) {
        try (OutputStream out = new FileOutputStream(pwdFile(context))) {
            // FileOutputStream truncates the file first, so the whole key is replaced.
            out.write(pwd.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The gesture password from the key file, or "" when there is none. */
    public static String getFilePwd(Context context) {
        File file = pwdFile(context);
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized to the file's length and filled by one read call.
            byte[] buf = new byte[(int) file.length()];
            int n = in.read(buf);
            // read gives -1 for an empty file. max keeps the length at 0, so the result is "".
            return new String(buf, 0, Math.max(n, 0), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
