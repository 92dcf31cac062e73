/*
 * Wraps android.util.Log with a fixed tag, offering debug-level output only.
 */
package app.card;

import android.util.Log;

/** A logger bound to one tag. */
public class AppLogger {
    private final String tag;

    public AppLogger(String tag) {
        this.tag = tag;
    }

    public void debug(String msg) {
        Log.d(tag, msg);
    }
}
