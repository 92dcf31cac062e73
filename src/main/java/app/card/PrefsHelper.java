/*
 * Reads and writes single values in one private SharedPreferences file, which it looks up from the
 * given Context on every call. Writes use apply, so the in-memory values change at once while the
 * disk write happens in the background and reports no failure.
 */
package app.card;

import android.content.Context;
import android.content.SharedPreferences;

/** Static, Context-first access to the "app_prefs" preference file. */
public class PrefsHelper {
    public static final String FILE = "app_prefs";

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app. Every helper goes through here,
        // so they all share the same file.
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        // The default is returned when the key is absent. A key that was stored with another type
        // makes SharedPreferences throw ClassCastException.
        return prefs(context).getInt(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        // apply returns before the disk write finishes, but a later get in the same process
        // already sees the new value.
        prefs(context).edit().putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** 0 when the key was never written. */
    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
