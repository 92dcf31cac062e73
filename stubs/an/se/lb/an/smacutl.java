// Stand-in for the analytics service (activity and protection statistics): not rebuilt; each
// event is only written to android.util.Log.
package an.se.lb.an;

import android.content.Context;
import android.util.Log;

public class smacutl {
    static final String TAG = "Analytics";

    public static void begin() {
        Log.i(TAG, "session begin");
    }

    public static void init(Context context) {
        Log.i(TAG, "init " + context.getPackageName());
    }

    public static void setRealTimeProtectionState(int state) {
        Log.i(TAG, "real_time_protection=" + state);
    }

    public static void reportProtection(int state) {
        Log.i(TAG, "protection=" + state);
    }

    public static void reportNetwork(int wifi) {
        Log.i(TAG, "network_wifi=" + wifi);
    }
}
