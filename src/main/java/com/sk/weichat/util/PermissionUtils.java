package com.sk.weichat.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/** Runtime permissions: asking for the missing ones and telling the screen which were refused. */
public class PermissionUtils {

    /** What a screen hears about refused permissions; always: refused for good ("don't ask again"). */
    public interface PermissionCallback {
        void onPermissionDenied(int requestCode, List<String> permissions, boolean always);

        void showPermissionTip(int requestCode, List<String> permissions, boolean always);
    }

    /** Asks for the permissions not granted yet; true when all are granted. */
    public static boolean requestNeedPermissions(Activity activity, int requestCode, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Each permission is checked alone; only the missing ones are requested, in the given
            // order.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // Returns false at once; the answer arrives later in the activity's
        // onRequestPermissionsResult under requestCode.
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        return false;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  PermissionCallback callback) {
        List<String> denied = new ArrayList<>();
        // grantResults runs parallel to permissions; an interrupted request gives empty arrays, so
        // nothing is reported.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            return;
        }
        // Only an Activity callback can be checked; any other callback always hears false.
        boolean always = callback instanceof Activity
                && deniedForever((Activity) callback, denied.toArray(new String[0]));
        // The tip comes before the denial, with the same list and flag.
        callback.showPermissionTip(requestCode, denied, always);
        callback.onPermissionDenied(requestCode, denied, always);
    }

    /** True when the system will no longer ask the user for any of these permissions. */
    public static boolean deniedForever(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            // After a refusal, a false rationale means the user chose not to be asked again; an
            // empty array gives true.
            if (activity.shouldShowRequestPermissionRationale(permission)) {
                return false;
            }
        }
        return true;
    }

    public static void startApplicationDetailsSettings(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // Recheck the permissions when the result for requestCode comes back.
        activity.startActivityForResult(intent, requestCode);
    }
}
