/*
 * Subclasses fill value, such as "1.5 GB", and getContentTitle puts it before the title with a
 * space. When value is null or empty, the title shows alone.
 */
package app.card;

import android.graphics.Bitmap;
import android.text.TextUtils;

/**
 * A notification about a figure to optimise (junk size, memory use, temperature): value, set by
 * the checker, leads the title.
 */
public abstract class OptimizePushNotification extends PushNotification {
    /**
     * Public and mutable; set it before the notification is built.
     */
    public String value;

    public OptimizePushNotification(String title, String pushContent, String action, Bitmap bitmap, int id,
            ConfigData.ConfigNode node) {
        super(title, pushContent, action, bitmap, id, node);
    }

    @Override
    public String getContentTitle() {
        return TextUtils.isEmpty(value) ? title : value + " " + title;
    }
}
