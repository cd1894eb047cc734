package com.yl.vlibrary.app;

import android.Manifest;

/**
 * Settings shared by the parts of the program.
 */
public class LConstant {
    /** SharedPreferences file of the program. */
    public static String SP_NAME = "yl_sp";
    /** Ad platform id; empty means ads are off. */
    public static String CSJ_ID = "";
    /** True until the first screen that asks for it has been entered. */
    public static boolean isFirstEnter = true;
    /** Milliseconds a home tile waits before it reacts to another tap. */
    public static long jump_to = 500;

    /**
     * Store and store-read give the read permission; file-manager, all-file and store-write give
     * the write permission. Each getter returns one permission, never a set.
     */
    public static String getStorePermission() {
        return Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static String getStoreReadPermission() {
        return Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    public static String getStoreWritePermission() {
        return Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    public static String getFileManagerPermission() {
        return Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }

    public static String getAllFilePermission() {
        return Manifest.permission.WRITE_EXTERNAL_STORAGE;
    }
}
