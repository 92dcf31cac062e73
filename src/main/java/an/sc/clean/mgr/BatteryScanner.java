/*
 * Reads the charge from the sticky battery broadcast on every call and keeps no figure between
 * calls; the single instance holds only the latest context it was given.
 */
package an.sc.clean.mgr;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/** Battery figures from the system's sticky ACTION_BATTERY_CHANGED broadcast. */
public class BatteryScanner {
    private static BatteryScanner instance;
    private Context context;

    public static synchronized BatteryScanner getInstance(Context context) {
        if (instance == null) {
            instance = new BatteryScanner();
        }
        // Each call replaces the stored context and prefers the application context;
        // getBatteryLevel always uses the context given last.
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    /** Charge level, 0 to 1; 1 when the system has not told it yet. */
    public float getBatteryLevel() {
        Intent battery = null;
        try {
            // A null receiver only fetches the current sticky intent and registers nothing.
            battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (RuntimeException e) {
            // no sticky battery broadcast available
        }
        if (battery == null) {
            return 1f;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Level over scale, e.g. 45 of 100 gives 0.45; a missing level or a bad scale gives 1, and
        // min caps the result at 1.
        return level < 0 || scale <= 0 ? 1f : Math.min(1f, level / (float) scale);
    }

    /** Share of the charge already used, 0 to 1. */
    public float getUsageRatio() {
        return 1f - getBatteryLevel();
    }
}
