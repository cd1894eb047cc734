package com.yl.videocut.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Files of the 剪辑 part: its output folders, media-scan notices, renaming, deleting and listing.
 */
public class CutFileUtil {

    /**
     * The folder the tools write to, named after the app on the external storage: kind 0 holds
     * videos, 1 audio. It is made when missing.
     */
    public static String getAppNamePath(Context context, int kind) {
        // The folder is named after the app label, which can be localized. A different label means
        // the files go to a different folder.
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        // Any kind other than 1 maps to video. For example, kind 0 or 2 both give "<label>/video".
        File dir = new File(Environment.getExternalStorageDirectory(), appName + (kind == 1 ? "/audio" : "/video"));
        // The path is returned whether or not creating the folder succeeded. mkdirs also returns
        // false when the folder already exists.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The size of the file times factor, as text such as "3.5MB". */
    public static String stringForLength(File file, float factor) {
        double size = file.length() * factor;
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // Division stops at GB, so larger sizes stay in GB. For example, 3,670,016 bytes with
        // factor 1 gives "3.5MB", and 1024^4 bytes gives "1024.0GB".
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        // The default locale sets the decimal mark, so some locales print "3,5MB".
        return String.format(Locale.getDefault(), "%.1f%s", size, units[i]);
    }

    /** Tells the media scanner that the file changed. */
    public static void sendBroadcastFile(Context context, File file) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /** Has the media scanner read the media file into the media store. */
    public static void sendBroadcastFileMp3(Context context, File file) {
        // With no mime types and no callback, the scanner works out the type itself and completion
        // is not reported.
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
    }

    /** Renames the file in its folder; newName has no folder part. */
    public static boolean rename(File file, String newName) {
        // The File object keeps the old path after a rename. The call returns false when the move
        // fails.
        return file.renameTo(new File(file.getParentFile(), newName));
    }

    /**
     * Also true when the file can't be opened or read, so an unreadable file counts as having no
     * audio.
     */
    public static boolean isNoAudioTrack(String path) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);
            return selectAudioTrack(extractor) == -1;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        } finally {
            // Released in finally, so the extractor's native resources are freed on every path,
            // including after an exception.
            extractor.release();
        }
    }

    /** Index of the first audio track, or -1 when there is none. */
    public static int selectAudioTrack(MediaExtractor extractor) {
        // Tracks with no mime are skipped. For example, tracks video/avc then audio/mp4a-latm give
        // index 1.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith("audio/")) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Deletes a file, or a folder's contents (and the folder itself when deleteThisPath), and
     * tells the media scanner.
     */
    public static void deleteFolderFile(Context context, String path, boolean deleteThisPath) {
        File file = new File(path);
        // listFiles is null for plain files and missing paths, so the recursion stops at files.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are always deleted, whatever deleteThisPath says. A folder is deleted
                // only after its contents, because a non-empty folder cannot be deleted.
                deleteFolderFile(context, child.getAbsolutePath(), true);
            }
        }
        // The scanner is told only when a delete succeeds.
        if (deleteThisPath && file.delete()) {
            sendBroadcastFile(context, file);
        }
    }

    /** Adds to list the paths of the files (in folders too) whose extension is in suffixes. */
    public static List<String> getFileName(File[] files, List<String> suffixes, List<String> list) {
        if (files == null) {
            return list;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // An unreadable folder gives a null listFiles, which the null check above returns
                // on.
                getFileName(file.listFiles(), suffixes, list);
            } else {
                String name = file.getName();
                // A name with no dot counts as all suffix: a file named "mp3" matches "mp3".
                // Entries in suffixes must be lowercase and have no dot.
                String suffix = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                if (suffixes.contains(suffix)) {
                    list.add(file.getAbsolutePath());
                }
            }
        }
        return list;
    }
}
