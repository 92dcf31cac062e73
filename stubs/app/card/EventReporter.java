// Stand-in for the analytics service's event reporter: events are only logged with
// android.util.Log, nothing is sent.
package app.card;

import android.util.Log;

import java.util.Map;

public class EventReporter {
    public static void report(String json, String category, String label, Map<String, Object> params) {
        Log.i("EventReporter", json + (category == null ? "" : " " + category) + (label == null ? "" : " " + label)
                + (params == null ? "" : " " + params));
    }
}
