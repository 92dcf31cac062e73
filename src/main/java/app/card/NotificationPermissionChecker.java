/*
 * Access is read from the secure setting that lists enabled notification listeners.
 * openNotificationCleaner checks it first. Without access it sends the user to the system access
 * screen; with access it runs NotificationCollector.clean() and starts the result screen with the
 * count. isNotificationCleanerEnabled adds the user's switch to the access check.
 */
package app.card;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import an.sc.clean.pref.SettingsPreferences;

import com.anti.security.constant.Constant;
import com.anti.security.entity.AppEntity;

/** Notification access of NotificationCollector, which the notification cleaner needs. */
public class NotificationPermissionChecker {
    static final String ENABLED_LISTENERS = "enabled_notification_listeners";

    /** Whether the user lets NotificationCollector read notifications. */
    public static boolean hasNotificationAccess(Context context) {
        // A colon-separated list of flattened component names; null or empty means no listener is
        // enabled.
        String enabled = Settings.Secure.getString(context.getContentResolver(), ENABLED_LISTENERS);
        if (TextUtils.isEmpty(enabled)) {
            return false;
        }
        ComponentName me = new ComponentName(context, NotificationCollector.class);
        for (String name : enabled.split(":")) {
            // A malformed entry unflattens to null, which never equals this component.
            ComponentName cn = ComponentName.unflattenFromString(name);
            if (me.equals(cn)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With access, removes the collected notifications from the status bar (the history starts
     * again), starts the result screen named by resultClass with how many were removed, and
     * returns true; without it, opens the access settings and returns false.
     */
    public static boolean openNotificationCleaner(Context context, int source, String resultClass) {
        if (!hasNotificationAccess(context)) {
            openAccessSettings(context);
            return false;
        }
        Intent intent = new Intent();
        // resultClass is resolved as a class name within this app's package.
        intent.setClassName(context, resultClass);
        intent.putExtra(Constant.ProcessKey.ProcessType, AppEntity.ProcessType.NOTIFICATION_CLEANER);
        // clean() runs here, before startActivity, so the count passed on is the number of
        // notifications already removed.
        intent.putExtra(Constant.ProcessKey.NotificationsCleaned, NotificationCollector.clean());
        intent.putExtra(Constant.ProcessKey.ProcessTypeSource, source);
        // A non-Activity Context needs NEW_TASK to start the result screen.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    public static void requestNotificationAccess(Activity activity) {
        openAccessSettings(activity);
    }

    /** The cleaner works when its switch is on and access is granted. */
    public static boolean isNotificationCleanerEnabled(Context context) {
        // The switch is checked first, so the settings lookup is skipped when the switch is off.
        return SettingsPreferences.getInstance().isNotificationCleanEnabled() && hasNotificationAccess(context);
    }

    private static void openAccessSettings(Context context) {
        // On devices without this settings screen, only a warning is logged.
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogHelper.warn("no notification access settings: " + e);
        }
    }
}
