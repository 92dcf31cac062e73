package app.card;

import android.app.Notification;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import org.nt.notifylib.data.HistoryBean;

/**
 * Notification listener (enabled by the user in the notification access settings): records each
 * clearable notification that another app posts.
 */
public class NotificationCollector extends NotificationListenerService {

	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		if (sbn == null || !sbn.isClearable() || getPackageName().equals(sbn.getPackageName())) {
			return;
		}
		Notification n = sbn.getNotification();
		CharSequence title = n == null || n.extras == null ? null : n.extras.getCharSequence(Notification.EXTRA_TITLE);
		NotificationHistoryManager.add(new HistoryBean(sbn.getPackageName(), title == null ? "" : title.toString(), sbn.getPostTime()));
	}
}
