/*
 * Describes one notification for PushChecker.showNotification. It holds display fields that are
 * fixed at construction and a mutable appName that is put before the text. Subclasses supply the
 * push type, broadcast action, tap intent and danger flag. canShow lets the notification through
 * only when the system setting allows notifications and the type's config node permits it.
 */
package app.card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

/**
 * One notification that a PushChecker posts: title, text, action button text, large icon,
 * notification id and the config node of its type. A tap starts createIntent (none if null).
 */
public abstract class PushNotification {
    public final String title;
    public final String text;
    public final String action;
    public final Bitmap bitmap;
    public final int id;
    public final ConfigData.ConfigNode node;
    /** Name of the app the notification is about, if any. */
    public String appName;

    public PushNotification(String title, String pushContent, String action, Bitmap bitmap, int id,
            ConfigData.ConfigNode node) {
        this.title = title;
        this.text = pushContent;
        this.action = action;
        this.bitmap = bitmap;
        this.id = id;
        this.node = node;
    }

    public abstract String getPushType();

    public abstract String getBroadcastAction();

    public abstract Intent createIntent(Context context);

    public boolean isDangerous() {
        // Subclasses return true to get the warning icon and maximum priority in PushChecker.
        return false;
    }

    /** The system lets the app notify and the type's node (if configured) is enabled. */
    protected boolean canShow(Context context) {
        // A null node does not block the notification; then only the system-level setting is
        // checked.
        return NotificationManagerCompat.from(context).areNotificationsEnabled() && (node == null || node.enabled);
    }

    public String getContentTitle() {
        return title;
    }

    public String getContentText() {
        // With appName "Maps" and text "uses data" the result is "Maps: uses data"; a null or
        // empty appName leaves the text as it is.
        return TextUtils.isEmpty(appName) ? text : appName + ": " + text;
    }
}
