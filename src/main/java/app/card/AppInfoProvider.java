/*
 * Turns a package name into the scan engine's AppInfo, taking the label from the package manager
 * and the size from the APK file.
 */
package app.card;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dr.avl.entity.info.AppInfo;

import java.io.File;

/** Builds the engine's AppInfo for an installed package. */
public class AppInfoProvider {

    /** Label and APK size in bytes; a package that is not installed gives its name and size 0. */
    public static AppInfo getAppInfo(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
            CharSequence label = ai.loadLabel(pm);
            // File.length gives 0 for a missing file, so an unreadable source path also reports
            // "0".
            long size = ai.sourceDir == null ? 0L : new File(ai.sourceDir).length();
            // The size goes in as a decimal string of bytes; a null label falls back to the
            // package name.
            return new AppInfo(packageName, label == null ? packageName : label.toString(), String.valueOf(size));
        } catch (PackageManager.NameNotFoundException e) {
            return new AppInfo(packageName, packageName, "0");
        }
    }
}
