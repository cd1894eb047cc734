package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for XXPermissions (com.hjq.permissions, which no registry serves): the permission check,
 * handed on to the platform's own check.
 */
public final class XXPermissions {

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            // Unlike XXPermissions, special permissions such as SYSTEM_ALERT_WINDOW get only this
            // runtime check.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
