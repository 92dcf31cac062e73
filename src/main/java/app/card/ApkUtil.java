/*
 * Static file checks: whether a path exists, which directory serves as the storage root, and
 * whether a path is an APK by its suffix and by its zip content. Nothing here keeps state.
 */
package app.card;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.ZipFile;

/** File helpers for APKs and the app's storage. */
public class ApkUtil {

    public static boolean exists(String path) {
        // A null or empty path gives false without touching the file system.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** The shared external storage when mounted, else the app's files dir. */
    public static File getStorageDir() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = Environment.getExternalStorageDirectory();
            if (dir != null) {
                return dir;
            }
        }
        Context context = BaseApp.getContext();
        // Without an app context, as before BaseApp has attached, the current directory is the
        // last fallback.
        return context != null ? context.getFilesDir() : new File(".");
    }

    /** A readable ".apk" file that is a zip archive holding an AndroidManifest.xml. */
    public static boolean isValidApk(String path) {
        // Locale.US keeps the lower-casing independent of the device language, so ".APK" matches
        // too.
        if (TextUtils.isEmpty(path) || !path.toLowerCase(Locale.US).endsWith(".apk")) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile() || file.length() == 0) {
            return false;
        }
        ZipFile zip = null;
        try {
            // A file that is not a zip archive makes this constructor throw a ZipException, an
            // IOException, which is reported as false.
            zip = new ZipFile(file);
            return zip.getEntry("AndroidManifest.xml") != null;
        } catch (IOException e) {
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
