// Stand-in for the analytics service (event statistics): not rebuilt; each event is only written
// to android.util.Log.
package app.card;

import android.util.Log;

public class StatisticsLogger {
    private static final StatisticsLogger INSTANCE = new StatisticsLogger();
    private static final String TAG = "Statistics";

    public static StatisticsLogger getInstance() {
        return INSTANCE;
    }

    public void logEvent(String event) {
        Log.i(TAG, event);
    }

    public void logEventValue(String event, int value) {
        Log.i(TAG, event + "=" + value);
    }

    public void logEventLabel(String event, String label) {
        Log.i(TAG, event + ":" + label);
    }
}
