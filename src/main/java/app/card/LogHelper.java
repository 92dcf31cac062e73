/*
 * Thin static wrappers over android.util.Log; warn and debugFormat use the fixed tag "App".
 */
package app.card;

import android.util.Log;

/** Static logging through android.util.Log. */
public class LogHelper {
    private static final String TAG = "App";

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debugFormat(String format, Object... args) {
        // With no arguments the format is logged as it stands, so a stray % in it cannot make
        // String.format throw.
        Log.d(TAG, args == null || args.length == 0 ? format : String.format(format, args));
    }
}
