/*
 * Checks and requests the permissions in REQUIRED through the support library. It also opens the
 * app's settings page with REQUEST_SETTINGS, so the result comes back to the calling Activity.
 */
package app.card;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/** Runtime permissions of the main screen (the camera, which the flashlight needs). */
public class PermissionHelper {
    /** Request code of the app settings screen; smmain re-checks in onActivityResult. */
    public static final int REQUEST_SETTINGS = 2;
    static final String[] REQUIRED = {Manifest.permission.CAMERA};

    /**
     * True after an earlier refusal; false once the permission has been permanently refused, when
     * openPermissionSettings is the remaining way to grant it.
     */
    public static boolean shouldShowRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static boolean hasPermissions(Context context) {
        // Every permission must be granted; the first missing one returns false.
        for (String p : REQUIRED) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** The app's system settings page, where the user can grant what was refused. */
    public static void openPermissionSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivityForResult(intent, REQUEST_SETTINGS);
        } catch (ActivityNotFoundException e) {
            // Without the app details screen, the general settings open under the same request
            // code, so the same result handling applies.
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), REQUEST_SETTINGS);
        }
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // The answer arrives in the Activity's onRequestPermissionsResult with this requestCode.
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
