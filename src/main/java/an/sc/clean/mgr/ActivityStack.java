/*
 * Keeps one shared, synchronized list of live activities; screens add and remove themselves, and
 * finishAll closes every one still open and empties the list.
 */
package an.sc.clean.mgr;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** The app's open activities, so that leaving the app can close them all. */
public class ActivityStack {
    private static ActivityStack instance;
    private final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    /**
     * Null and an activity already listed are ignored, so each activity appears at most once.
     */
    public synchronized void add(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    public synchronized void finishAll() {
        // Loops over a copy, so the list itself is not walked while it may change.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
