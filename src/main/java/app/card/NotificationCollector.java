/*
 * The system binds this service and calls onListenerConnected, which stores the instance in a
 * static field. clean() relies on that field, so it removes nothing while the service is unbound.
 * Posted notifications are filtered and appended to NotificationHistoryManager, and clean() later
 * matches those keys against the status bar.
 */
package app.card;

import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import an.sc.clean.pref.SettingsPreferences;

import org.nt.notifylib.data.HistoryBean;

import java.util.HashSet;
import java.util.Set;

/**
 * Notification listener (enabled by the user in the notification access settings): records each
 * clearable notification that another app posts.
 */
public class NotificationCollector extends NotificationListenerService {
    /**
     * Static handle to the bound service; null before connection and after disconnection.
     */
    private static NotificationCollector connected;

    @Override
    public void onListenerConnected() {
        connected = this;
    }

    @Override
    public void onListenerDisconnected() {
        connected = null;
    }

    /**
     * Removes from the status bar the collected notifications that it still shows, starts the
     * history again and returns how many were removed.
     */
    static int clean() {
        Set<String> collected = new HashSet<String>();
        for (HistoryBean bean : NotificationHistoryManager.getHistory()) {
            collected.add(bean.getKey());
        }
        // The history is cleared before anything is cancelled, so it starts over even when the
        // listener is not connected; in that case 0 is returned.
        NotificationHistoryManager.clear();
        // Read once into a local, so a disconnect during the loop cannot turn it null partway
        // through.
        NotificationCollector listener = connected;
        StatusBarNotification[] active = listener == null ? null : listener.getActiveNotifications();
        int cleaned = 0;
        for (int i = 0; active != null && i < active.length; i++) {
            // A notification counts only if it was both recorded and is still shown; ones the user
            // already dismissed are skipped.
            if (collected.contains(active[i].getKey())) {
                listener.cancelNotification(active[i].getKey());
                cleaned++;
            }
        }
        return cleaned;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Skips ongoing (non-clearable) notifications and the app's own, and records nothing while
        // the records setting is off.
        if (sbn == null || !sbn.isClearable() || getPackageName().equals(sbn.getPackageName()) || !SettingsPreferences.getInstance().isNotificationRecords()) {
            return;
        }
        NotificationHistoryManager.add(new HistoryBean(sbn.getKey(), sbn.getPackageName(), sbn.getPostTime()));
    }
}
