/*
 * Asks for permissions on an activity and reports the outcome through PermissionCallBack. request
 * refuses at once without a ComponentActivity and grants at once when all are held. Otherwise it
 * either calls ask directly or first shows CustomCancelDialog, whose confirm calls ask and whose
 * cancel reports a refusal. ask registers a one-off launcher with the activity's result registry,
 * launches the system request and unregisters when the result arrives.
 */
package com.yl.vlibrary.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.yl.vlibrary.ad.view.CustomCancelDialog;
import com.yl.vlibrary.app.LApp;

import java.util.Map;

/**
 * Asks for permissions through the platform: granted ones are reported at once; otherwise the
 * rationale is shown first (confirm asks, cancel counts as a refusal), then the system request runs.
 */
public class PermissionManager {

    public interface PermissionCallBack {
        void onGranted();

        void onDenied();
    }

    /**
     * Counter that gives each registration its own key, "vlib_permission_0", "vlib_permission_1"
     * and so on, so overlapping requests never share a launcher.
     */
    private static int requestSeq;

    /** Asks on the activity on top. */
    public static void requestPermission(String permission, String rationale, PermissionCallBack callBack) {
        request(LApp.getActivityTop(), new String[]{permission}, rationale, true, callBack);
    }

    private static boolean isGranted(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The flow behind the base activity and fragment too; explain shows the rationale dialog before asking. */
    public static void request(Activity activity, String[] permissions, String rationale, boolean explain, PermissionCallBack callBack) {
        // The result registry exists only on a ComponentActivity; anything else, null included
        // since instanceof is false for null, is reported as refused.
        if (!(activity instanceof ComponentActivity)) {
            callBack.onDenied();
            return;
        }
        // One missing permission is enough to ask again for the whole array.
        if (isGranted(activity, permissions)) {
            callBack.onGranted();
            return;
        }
        if (!explain) {
            ask((ComponentActivity) activity, permissions, callBack);
            return;
        }
        CustomCancelDialog dialog = new CustomCancelDialog(activity, rationale, new CustomCancelDialog.Listener() {
            @Override
            public void callBack() {
                ask((ComponentActivity) activity, permissions, callBack);
            }
        });
        dialog.setOnCancelListener(d -> callBack.onDenied());
        dialog.show();
    }

    private static void ask(ComponentActivity activity, String[] permissions, PermissionCallBack callBack) {
        // One-element array so the result lambda can reach the launcher, which is only assigned
        // after register returns.
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("vlib_permission_" + (requestSeq++),
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    // A launcher registered by key without a lifecycle owner stays in the registry
                    // until unregistered, so it is dropped on its first result.
                    launcher[0].unregister();
                    // An empty map counts as refused, and so does any false: {READ: true, WRITE:
                    // false} gives onDenied.
                    if (!result.isEmpty() && !result.containsValue(false)) {
                        callBack.onGranted();
                    } else {
                        callBack.onDenied();
                    }
                });
        launcher[0].launch(permissions);
    }
}
