/*
 * Base for the checks that decide whether one kind of notification is due and then post it.
 * isAllowed and showNotification are the helpers subclasses combine in doCheck, and show just runs
 * doCheck. Both helpers share the last-show time stored through PrefsHelper under getPrefKey, so
 * every successful post starts the next interval. showNotification creates the channel when it is
 * missing, builds the notification from a PushNotification, and wires the tap and an optional
 * action button to that notification's intent.
 */
package app.card;

import an.se.lb.config.AppConfig;
import an.se.lb.pu.PuConst;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

/**
 * Decides whether one kind of notification is due (doCheck) and posts it. isAllowed answers from
 * the push config node of getType(): enabled, and at least its interval since the last show,
 * which is kept under getPrefKey().
 */
public abstract class PushChecker {
    /**
     * Channel id shared by every notification posted here; on API 26 and later the channel is
     * created under this id before the first post.
     */
    public static final String CHANNEL_ID = "push";

    public abstract String getType();

    public abstract void doCheck();

    /** Runs the check now. */
    public void show() {
        doCheck();
    }

    protected Context getContext() {
        return BaseApp.getContext();
    }

    protected String getPrefKey() {
        // One key per type, so each type keeps its own last-show time; for a type "x" the key is
        // "PUSH_LAST_SHOW_x".
        return "PUSH_LAST_SHOW_" + getType();
    }

    protected boolean isAllowed() {
        Context ctx = getContext();
        ConfigData.ConfigNode node = AppConfig.getConfig(ctx).getPushConfig().getNode(getType());
        // A type with no node, or with a disabled node, is never due.
        if (node == null || !node.enabled) {
            return false;
        }
        // PrefsHelper.getLong gives 0 for a type that was never shown. The elapsed time is then
        // the whole epoch time, so the first check passes.
        long last = PrefsHelper.getLong(ctx, getPrefKey());
        // The interval is in seconds and the arithmetic is done in long. An interval of 3600
        // becomes 3600000 ms, so the type is due again one hour after its last show.
        return System.currentTimeMillis() - last >= node.interval * 1000L;
    }

    /** Posts the notification and records the show; false when it may not be shown. */
    protected boolean showNotification(PushNotification n) {
        Context ctx = getContext();
        if (n == null || !n.canShow(ctx)) {
            Log.d("PushChecker", getType() + " cannot show");
            return false;
        }
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // On API 26 and later a notification posted to a channel that does not exist is not shown.
        // Checking first means the channel is created only once.
        if (Build.VERSION.SDK_INT >= 26 && nm.getNotificationChannel(CHANNEL_ID) == null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Alerts", NotificationManager.IMPORTANCE_HIGH));
        }
        // An application info icon of 0 means the app has no icon, so the platform info icon is
        // used instead.
        int icon = ctx.getApplicationInfo().icon != 0 ? ctx.getApplicationInfo().icon : android.R.drawable.ic_dialog_info;
        // Dangerous notifications always get the warning icon and maximum priority. Others use the
        // node's priority, or the default priority when no node is set.
        NotificationCompat.Builder b = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setSmallIcon(n.isDangerous() ? android.R.drawable.stat_sys_warning : icon)
                .setContentTitle(n.getContentTitle())
                .setContentText(n.getContentText())
                .setAutoCancel(true)
                .setPriority(n.isDangerous() ? NotificationCompat.PRIORITY_MAX
                        : (n.node == null ? NotificationCompat.PRIORITY_DEFAULT : n.node.priority));
        if (n.bitmap != null) {
            b.setLargeIcon(n.bitmap);
        }
        Intent intent = n.createIntent(ctx);
        if (intent != null) {
            // NEW_TASK lets the activity start from the notification, which is outside any
            // Activity task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(PuConst.PushExtras.pushTypeKey, n.getPushType());
            intent.putExtra(PuConst.PushExtras.pushIdKey, n.id);
            // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with the same
            // request code. FLAG_IMMUTABLE is added only from API 23, where it exists.
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
            // The notification id is also the request code, so each id keeps its own
            // PendingIntent, and posting again with the same id updates its extras.
            PendingIntent pi = PendingIntent.getActivity(ctx, n.id, intent, flags);
            b.setContentIntent(pi);
            if (n.action != null) {
                // The action button reuses the tap's PendingIntent, so both open the same screen.
                b.addAction(0, n.action, pi);
            }
        }
        nm.notify(n.id, b.build());
        // The show is recorded only after notify, so a notification that canShow refused does not
        // restart the interval.
        PrefsHelper.putLong(ctx, getPrefKey(), System.currentTimeMillis());
        return true;
    }
}
