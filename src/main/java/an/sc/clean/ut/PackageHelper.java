/*
 * Wraps two PackageManager lookups: whether a package is installed, and the app's icon. A missing
 * package turns into false or null.
 */
package an.sc.clean.ut;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class PackageHelper {
    public static boolean isInstalled(Context context, String packageName) {
        // A null name is answered false without asking PackageManager.
        if (packageName == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The app's icon, or null when it is not installed. */
    public static Drawable getAppIcon(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
