// Stand-in for the outside logging library org.dragonboy.alog: hands every line to android.util.Log.
package org.dragonboy.alog;

import android.util.Log;

public class ALog {

    /** level is an android.util.Log priority (2 VERBOSE ... 7 ASSERT). */
    public static void d(String tag, int level, String msg) {
        Log.println(Math.max(Log.VERBOSE, Math.min(Log.ASSERT, level)), tag, String.valueOf(msg));
    }
}
